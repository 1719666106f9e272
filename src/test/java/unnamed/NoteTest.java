/*
 * Works the in-game note list and its pages on the shared game. openList starts a new game and
 * opens the list with the pound key. payFor opens a page and swaps its private listener for one
 * that calls useItem on release. state, row and dialog read private fields by reflection, and
 * screen changes are waited for with await on the top screen's class, since they land on a later
 * tick. The tests check that an unanswered purchase grants nothing, and that paid notes give their
 * rewards and mark their list rows.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NoteTest extends GameTestBase {
    static int state() throws Exception {
        synchronized (game) {
            // Throws when the top screen is not an ItemNotePage; stateOrZero turns that into 0 for
            // polling.
            return ((Integer) field(Screen.top(), ItemNotePage.class, "state")).intValue();
        }
    }

    static void await(String what, final Class c) throws Exception {
        await(what, 2000, new Condition() {
            public boolean holds() {
                return c.isInstance(Screen.top());
            }
        });
    }

    /** A new game with the note list open on note n. */
    static void openList(int n) throws Exception {
        synchronized (game) {
            Game.startNewGame();
            Screen.showGame();
        }
        press(Canvas.KEY_POUND);
        await("list", NoteList.class);
        for (int i = 0; i < n; i++) {
            press(DOWN);
        }
    }

    /** Opens note n and sets a listener that pays at once. */
    static ItemNotePage payFor(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            press(DOWN);
        }
        press(FIRE);
        await("page", ItemNotePage.class);
        final ItemNotePage page = (ItemNotePage) Screen.top();
        // The page's private listener is replaced. It pays through useItem with the last mode
        // passed to onSelected, which stays -1 if onSelected is never called.
        Field f = ItemNotePage.class.getDeclaredField("listener");
        f.setAccessible(true);
        f.set(page, new Listener() {
            int mode = -1;
            public void onSelected(int m) {
                mode = m;
            }
            public void release() {
                page.useItem(mode);
            }
        });
        // The second FIRE starts the payment on the page.
        press(FIRE);
        return page;
    }

    static String row(int i) throws Exception {
        return ((String[]) field(Screen.top(), NoteList.class, "rows"))[i];
    }

    static String dialog() throws Exception {
        // The text of the first of Screen's dialog lines, read through TextLine's private field.
        Object[] lines = (Object[]) field(null, Screen.class, "dialogLines");
        return (String) field(lines[0], TextLine.class, "text");
    }

    @Test
    public void anEntryOpensItsPageAndBackReturnsToTheList() throws Exception {
        openList(3);
        press(FIRE);
        await("page", ItemNotePage.class);
        ItemNotePage page = (ItemNotePage) Screen.top();
        // Note 3's page reports two notes and keeps its list, which reappears after the right soft
        // key.
        assertEquals(2, page.noteCount);
        assertNotNull(page.noteList);
        press(SOFT_RIGHT);
        await("list again", NoteList.class);
        assertEquals("提升十级", row(3));
    }

    @Test
    public void theStandInAnswersUnpaidAndNothingIsGranted() throws Exception {
        openList(0);
        synchronized (game) {
            Game.hasArchive = false;
        }
        press(FIRE);
        await("page", ItemNotePage.class);
        synchronized (game) { // before the tick that brings the answer
            press(FIRE);
            // FIRE moves the page to state -2, and the right soft key must not leave it while that
            // lasts.
            assertEquals(-2, state());
            press(SOFT_RIGHT);
            assertEquals("no way back while sending", -2, state());
        }
        // The answer comes on a later tick as state -1; stateOrZero keeps the poll from failing if
        // the top screen changes.
        await("unpaid", 3000, new Condition() {
            public boolean holds() {
                return stateOrZero() == -1;
            }
        });
        // FIRE at -1 keeps the page at -1: no openedA, no item 0 and no archive are granted.
        press(FIRE);
        assertEquals(-1, state());
        assertFalse(Game.openedA);
        assertEquals(0, Game.itemCounts[0]);
        assertFalse(Game.hasArchive);
        press(SOFT_RIGHT);
        await("list", NoteList.class);
        assertEquals("开通精灵技能", row(0));
    }

    static int stateOrZero() {
        try {
            return state();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void aPaidNoteGrantsItsRewardAndMarksTheList() throws Exception {
        openList(0);
        synchronized (game) {
            Game.hasArchive = false;
            // Five levels below the maximum, so the level-raising note can only take the player up
            // to the cap.
            Player.sharedStats.level = Config.maxLevel - 5;
        }
        // Note 0 pays with mode 0 and goes straight back to the list, setting openedA and the
        // archive and counting item 0 once.
        payFor(0);
        await("mode 0 closes at once", NoteList.class);
        assertTrue(Game.openedA);
        assertTrue(Game.hasArchive);
        assertEquals(1, Game.itemCounts[0]);
        assertEquals(1, Game.itemUseCounts[0]);
        assertEquals("开通精灵技能 已经开通", row(0));
        String[] says = { "游戏激活", "发送成功", "发送成功" };
        for (int m = 1; m < 4; m++) {
            // Each payFor(1) steps one below the note just paid, so the loop pays notes 1, 2 and
            // 3. Each ends in a dialog at state -4 whose first line must start with the expected
            // text, and the left soft key closes it.
            payFor(1);
            await("dialog", 2000, new Condition() {
                public boolean holds() {
                    return stateOrZero() == -4;
                }
            });
            assertTrue(dialog(), dialog().startsWith(says[m - 1]));
            press(SOFT_LEFT);
            await("closed", NoteList.class);
            assertEquals(1, Game.itemCounts[m]);
        }
        assertTrue(Game.openedB);
        // The wallet now holds 120000 gold and the level is at maxLevel, and rows 1 and 3 show
        // their marks.
        assertEquals(120000, Game.wallet.gold);
        assertEquals(Config.maxLevel, Player.sharedStats.level);
        assertEquals("激活游戏 已经开通", row(1));
        assertEquals("十万金币", row(2));
        assertEquals("提升十级 等级已到最大", row(3));
    }
}
