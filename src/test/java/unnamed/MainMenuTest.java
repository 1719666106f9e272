/*
 * Checks the main menu with phone keys and one tap on the shared running game. open returns to a
 * fresh menu and fires on entry n, and state reads the top screen's screenState. frame paints the
 * whole 240×320 screen into an image for pixel checks, and rgb takes a menu image's top-left pixel
 * as that image's colour. Every test starts again from mainMenu, so pages from earlier tests don't
 * carry over. The save test writes a record first and expects it to be deleted by the end.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/** The main menu's jobs, by the phone's keys. Entries top down: ids 0, 7, 1, 2, 3, 4. */
public class MainMenuTest extends GameTestBase {
    private static void keys(int... k) {
        for (int i = 0; i < k.length; i++) {
            press(k[i]);
        }
    }

    /** A fresh menu, then fire on entry n. */
    private static void open(int n) {
        // The cursor starts on the top entry, so n DOWN presses land on entry n in the class
        // comment's order.
        mainMenu();
        for (int i = 0; i < n; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    private static int state() {
        synchronized (game) {
            return ((MainMenuScreen) Screen.top()).screenState;
        }
    }

    private static int[] frame() {
        // Painted under the game lock, so the loop cannot change the screen halfway through the
        // paint.
        int[] p = new int[240 * 320];
        synchronized (game) {
            Image img = Image.createImage(240, 320);
            Screen.paint(img.getGraphics());
            img.getRGB(p, 0, 240, 0, 0, 240, 320);
        }
        return p;
    }

    private static int rgb(String menuImage) {
        int[] p = new int[1];
        GameUtil.loadImage("/res/menu/" + menuImage + ".png").getRGB(p, 0, 1, 0, 0, 1, 1);
        return p[0];
    }

    @Test
    public void startShowsBackEntriesAndCursor() {
        assertEquals(320, game.getHeight());
        mainMenu();
        int[] p = frame();
        // Scans column 120 downward. A run starts where a row differs from the background while
        // the row above (y * 240 - 120) is background. The first run must be the highlighted
        // entry, drawn in word1's colour with the select cursor at x 62; the other five use word's
        // colour and have no cursor.
        int back = rgb("back"), runs = 0;
        assertEquals(back, p[0]);
        for (int y = 1; y < 320; y++) {
            int c = p[y * 240 + 120];
            if (c != back && p[y * 240 - 120] == back) {
                assertEquals(runs == 0 ? rgb("word1") : rgb("word"), c);
                assertEquals(runs == 0, p[y * 240 + 62] == rgb("select"));
                runs++;
            }
        }
        assertEquals(6, runs);
    }

    @Test
    public void keysMoveAndSelectEachEntry() {
        // Screen states reached by firing on entries 0 to 5 in order.
        int[] states = { 2, 7, 5, 4, 3, 8 };
        for (int i = 0; i < 6; i++) {
            open(i);
            assertEquals(states[i], state());
        }
        mainMenu();
        // UP from the top entry wraps to the last entry, which leads to state 8.
        keys(UP, FIRE);
        assertEquals(8, state());
        mainMenu();
        // A mix of number keys and the canvas's game-action codes must end with the left soft key
        // selecting the entry that leads to state 7.
        keys(RIGHT, RIGHT, LEFT, game.getKeyCode(Canvas.DOWN), game.getKeyCode(Canvas.UP), SOFT_LEFT);
        assertEquals(7, state());
    }

    @Test
    public void soundPageTogglesMusicAndTheSettingOutlivesARestart() {
        open(2);
        assertEquals(5, state());
        boolean on = Screen.soundOn;
        // FIRE on the sound page flips soundOn and creates or drops Screen's private music with
        // it.
        press(FIRE);
        assertEquals(!on, Screen.soundOn);
        assertEquals(!on, field(null, Screen.class, "music") != null);
        mainMenu();
        synchronized (game) {
            // Sets soundOn back by hand, then builds a new Game and calls Screen.init. The flipped
            // value must return, so init restores the stored setting rather than keeping the
            // field.
            Screen.soundOn = on;
            new Game();
            Screen.init(game);
        }
        assertEquals(!on, Screen.soundOn);
        open(2);
        // The left soft key puts music back to the first setting; the right soft key goes back to
        // state 1.
        press(SOFT_LEFT);
        assertEquals(on, field(null, Screen.class, "music") != null);
        press(SOFT_RIGHT);
        assertEquals(1, state());
    }

    @Test
    public void helpTypesItsTextAndPanelsGoBack() throws Exception {
        open(3);
        assertEquals(4, state());
        int before = 0, after = 0;
        int[] p = frame();
        Thread.sleep(1000);
        int[] q = frame();
        // Counts pure black pixels, with alpha masked off, before and after a second; the count
        // must grow as the help text is typed out.
        for (int i = 0; i < p.length; i++) {
            before += (p[i] & 0xffffff) == 0 ? 1 : 0;
            after += (q[i] & 0xffffff) == 0 ? 1 : 0;
        }
        assertTrue(before + " < " + after, before < after);
        press(SOFT_RIGHT);
        assertEquals(1, state());
        open(4);
        assertEquals(3, state());
        press(SOFT_RIGHT);
        assertEquals(1, state());
    }

    @Test
    public void networkPromptStaysWhenRefusedAndGoesBack() {
        open(1);
        press(SOFT_LEFT);
        assertEquals(7, state());
        press(SOFT_RIGHT);
        assertEquals(1, state());
    }

    /** Ending the MIDlet from page 9 would end the game the other tests share: it stops there. */
    @Test
    public void exitPromptNoReturnsYesShowsMoreGames() {
        open(5);
        // The left soft key answers no and returns to state 1; the right soft key answers yes and
        // reaches page 9.
        press(SOFT_LEFT);
        assertEquals(1, state());
        open(5);
        press(SOFT_RIGHT);
        assertEquals(9, state());
    }

    @Test
    public void aTapSelectsOnce() {
        mainMenu();
        // A single tap on the top entry has to open its page, state 2.
        game.pointerPressed(120, 100);
        game.pointerReleased(120, 100);
        assertEquals(2, state());
    }

    @Test
    public void newGameOverASaveAsksFirstAndClearsIt() throws Exception {
        // Writes a save first, so New game has one to ask about.
        synchronized (game) {
            Game.startNewGame();
            Game.saveGame();
        }
        open(0);
        // The right soft key at the prompt backs out to state 1.
        press(SOFT_RIGHT);
        assertEquals(1, state());
        open(0);
        keys(FIRE, SOFT_RIGHT);
        // FIRE then the right soft key stops at state 2. FIRE then the left soft key starts the
        // game, which resets item 4 from 9 to 2.
        assertEquals(2, state());
        Game.itemCounts[4] = 9;
        keys(FIRE, SOFT_LEFT);
        assertTrue(Screen.top() instanceof GameWorld);
        assertEquals(2, Game.itemCounts[4]);
        open(0);
        // Starting the game cleared the save, so these keys must leave state 2 in place, then the
        // right soft key goes back. The "save" record store must be gone.
        keys(DOWN, FIRE, SOFT_RIGHT);
        assertEquals("没有存档 took the key", 2, state());
        press(SOFT_RIGHT);
        assertEquals(1, state());
        try {
            RecordStore.openRecordStore("save", false);
            fail("the record stays");
        } catch (RecordStoreNotFoundException e) {
        }
    }
}
