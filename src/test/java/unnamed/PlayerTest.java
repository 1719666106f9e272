/*
 * Plays the game screen as the player would. newGame starts from the menu with hasArchive false,
 * fires twice into the stage, and keeps only creature 1, with its AI removed, as a still target.
 * Tests press and hold keys with real sleeps so the loop's ticks move the player, then assert on
 * positions, hp, items, saved data and the pause. at moves the player under the lock, and combo
 * counts attack steps from the player's animation ids. w, p and dummy are rebound by every
 * newGame.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The game screen and the player, from New game through the menu keys. */
public class PlayerTest extends GameTestBase {
    static GameWorld w;
    static Player p;
    static Creature dummy;
    static int steps, last;

    /** One creature stays, still and without AI, beside stage objects; the others go. */
    static void newGame() throws Exception {
        mainMenu();
        Game.hasArchive = false;
        press(FIRE);
        press(FIRE);
        synchronized (game) {
            w = Game.world;
            p = w.player;
            dummy = (Creature) w.creatures.elementAt(1);
            // With aiData null the remaining creature stays still; every other creature is removed
            // from the list.
            dummy.aiData = null;
            w.creatures.removeAllElements();
            w.creatures.addElement(dummy);
        }
    }

    static void at(int x) {
        synchronized (game) {
            p.syncPosition(x, 288);
        }
    }

    static int rgb(Image img, int x, int y) {
        int[] a = new int[1];
        img.getRGB(a, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare as plain 0xRRGGBB.
        return a[0] & 0xffffff;
    }

    /** Steps of the running combo; fire is let go after holdMs. */
    static int combo(long holdMs) throws Exception {
        // The condition runs on each of await's polls under the lock. A poll counts a step when
        // the player is in state 3 and the animation id differs from the previous poll's, and it
        // lets go of fire once holdMs has passed. The wait ends when the player is back in state
        // 1.
        steps = last = 0;
        long end = System.currentTimeMillis() + holdMs;
        await("combo ends", 4000, () -> {
            int a = p.sprite.getAnimId();
            steps += p.actionState == 3 && a != last ? 1 : 0;
            last = a;
            if (System.currentTimeMillis() > end) {
                game.keyReleased(FIRE);
            }
            return p.actionState == 1;
        });
        return steps;
    }

    @Test
    public void stageAtSpawnWithHudAndView() throws Exception {
        newGame();
        assertSame(w, Screen.top());
        // The world itself is the top screen, and the player spawns at x 40, y 288.
        assertEquals(40, p.getX());
        assertEquals(288, p.getY());
        at(500);
        // After moving to 500, 150 ms pass before the paint, so the probed pixels come from the
        // view there.
        Thread.sleep(150);
        Image img = Image.createImage(240, 320);
        synchronized (game) {
            w.paint(img.getGraphics());
        }
        assertEquals(0x323a4b, rgb(img, 200, 100));
        assertEquals(0x285ae6, rgb(img, 120, 270));
        assertEquals(0xfafad2, rgb(img, 32, 6));
    }

    @Test
    public void walksWhileHeldThenStands() throws Exception {
        newGame();
        hold(RIGHT, 300);
        // After holding right for 300 ms the player shows walk animation 13, has passed x 60 and
        // faces 3.
        assertEquals(13, p.sprite.getAnimId());
        assertTrue(p.getX() > 60 && p.facing == 3);
        // UP while right is held starts a jump. After landing he stands and keeps his x, so the
        // walk does not go on once right is released.
        game.keyPressed(RIGHT);
        Thread.sleep(100);
        press(UP);
        game.keyReleased(RIGHT);
        await("lands", 2000, () -> p.getY() == 288 && p.actionState == 1);
        int x = p.getX();
        Thread.sleep(200);
        assertEquals(x, p.getX());
    }

    @Test
    public void wallStopsHim() throws Exception {
        newGame();
        at(260);
        // Holding left from 260 stops at a wall at x 216, with blockedLeft set and facing 2.
        hold(LEFT, 1200);
        assertTrue(p.blockedLeft);
        assertEquals(2, p.facing);
        assertEquals(216, p.getX());
    }

    @Test
    public void jumpsUpLeftRightAndLands() throws Exception {
        newGame();
        // UP, 1 and 3 jump straight up, left and right from 650. Each must rise above y 230 and
        // land on 288, and the sign of the x change gives the direction.
        int[] keys = { UP, Canvas.KEY_NUM1, Canvas.KEY_NUM3 };
        for (int i = 0; i < 3; i++) {
            at(650);
            press(keys[i]);
            await("rises", 1000, () -> p.getY() < 230);
            await("lands", 2000, () -> p.getY() == 288 && p.actionState == 1);
            assertEquals(i == 0 ? 0 : i == 1 ? -1 : 1, Integer.signum(p.getX() - 650));
        }
    }

    @Test
    public void comboStepsHitWithTheirActions() throws Exception {
        newGame();
        synchronized (game) {
            // The dummy stands 20 pixels right of the spawn at hp 100. Two FIREs give two steps
            // that take 24 hp and push it past x 70.
            dummy.syncPosition(60, 288);
            dummy.hp = 100;
        }
        press(FIRE);
        press(FIRE);
        assertEquals(2, combo(0));
        assertEquals(76, dummy.hp);
        assertTrue(dummy.getX() > 70);
    }

    @Test
    public void comboQueueAndItsLimits() throws Exception {
        newGame();
        for (int i = 0; i < 6; i++) {
            press(FIRE);
        }
        // Six presses give four steps. With action command 26 applied, six presses give two, until
        // clearActions removes it. Holding fire for 2 s carries the combo past four steps.
        assertEquals(4, combo(0));
        synchronized (game) {
            p.applyAction(ActionCommand.create(26, 100, 5000, 0, 0));
        }
        for (int i = 0; i < 6; i++) {
            press(FIRE);
        }
        assertEquals(2, combo(0));
        synchronized (game) {
            p.clearActions();
        }
        game.keyPressed(FIRE);
        assertTrue(combo(2000) > 4);
    }

    @Test
    public void drinksThePotionsHeNeedsWhenHeStands() throws Exception {
        newGame();
        synchronized (game) {
            // When he stands after walking he drinks: hp 40 becomes 90, mp 15 becomes 45, item 4
            // drops to 1 and animation 9 plays.
            p.stats.hp = 40;
            p.stats.mp = 15;
        }
        hold(RIGHT, 100);
        synchronized (game) {
            assertEquals(90, p.stats.hp);
            assertEquals(45, p.stats.mp);
            assertEquals(1, Game.itemCounts[4]);
            assertEquals(9, p.sprite.getAnimId());
            // With no item 4 left, onPlayerStand leaves hp at 10 and animation 13 running.
            Game.itemCounts[4] = 0;
            p.stats.hp = 10;
            p.playAnimation(13);
            w.onPlayerStand();
            assertEquals("none left", 10, p.stats.hp);
            assertEquals(13, p.sprite.getAnimId());
        }
    }

    @Test
    public void deathAtHpZeroThenTheMenu() throws Exception {
        newGame();
        // The first round sets hp 12 and adds a shot, and he stays active. The second sets hp 6
        // and adds another, and he is left inactive and dying.
        for (int hp = 6; hp >= 0; hp -= 6) {
            synchronized (game) {
                p.stats.hp = hp + 6;
                w.shots.addElement(new int[] { 40, 270, 0, 0 });
            }
            Thread.sleep(150);
            assertEquals(hp > 0, p.isActive());
        }
        assertTrue(p.isDying());
        // FIRE while dying starts no attack (actionState 1); within 7 s the game returns to the
        // menu with the world cleared.
        press(FIRE);
        assertEquals(1, p.actionState);
        await("menu", 7000, () -> Screen.top() instanceof MainMenuScreen && Game.world == null);
    }

    @Test
    public void clearingSavesAndContinueRestores() throws Exception {
        newGame();
        synchronized (game) {
            // Values to be saved. Going to x 900 and pressing FIRE clears the stage, which saves
            // them.
            p.stats.level = 3;
            p.stats.gold = 77;
            p.stats.hp = 111;
            Game.itemCounts[4] = 5;
            Game.openedB = true;
        }
        at(900);
        Thread.sleep(150);
        press(FIRE);
        await("saved", 2000, () -> Game.hasArchive && Game.stageCleared[0]);
        synchronized (game) {
            // reloadStats and the reset fields wipe the in-memory copies, so the values can only
            // come back from the save.
            Game.reloadStats();
            Game.itemCounts[4] = 0;
            Game.stageCleared[0] = Game.openedB = false;
        }
        mainMenu();
        // FIRE opens page 2, where DOWN and FIRE choose the option that loads the save.
        press(FIRE);
        press(DOWN);
        press(FIRE);
        synchronized (game) {
            Config s = Game.world.player.stats;
            assertEquals(3, s.level);
            assertEquals(77, s.gold);
            assertEquals(111, s.hp);
            assertEquals(5, Game.itemCounts[4]);
            assertTrue(Game.stageCleared[0]);
            assertTrue(Game.openedB);
            assertEquals("the gate stands cleared", 1, field(Game.world.objects.elementAt(2), StageScreen.class, "state"));
        }
    }

    @Test
    public void poundPausesTheWorldAndItsTimeUntilTheListCloses() throws Exception {
        newGame();
        // Pound opens the note list over the world, pauses it and sets object 1 to mode 3. The
        // clock stands still for 300 ms, and the right soft key closes the list, unpauses and lets
        // time run again.
        press(Canvas.KEY_POUND);
        final long t;
        synchronized (game) {
            assertTrue(w.paused && Screen.top() instanceof NoteList);
            assertEquals(3, ((GameScreen) w.objects.elementAt(1)).mode);
            t = Clock.getTime();
        }
        Thread.sleep(300);
        assertEquals(t, Clock.getTime());
        press(SOFT_RIGHT);
        assertFalse(w.paused);
        assertSame(w, Screen.top());
        await("time goes on", 1000, () -> Clock.getTime() > t);
    }
}
