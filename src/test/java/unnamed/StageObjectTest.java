/*
 * Checks the three objects of stage 1 by putting the player beside one in a new game without
 * creatures, pressing keys, and then reading the object's state, the world's solid tiles and the
 * colours it paints. The gate test watches painted pixels and the stage-cleared flag. The block
 * test pushes the block and steps it through its states with attacks. The returning-object test
 * follows one walk, hide and return cycle. stateRules calls the state methods directly under the
 * game lock to check the cases that keys do not reach.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The stage objects of stage 1: 0 the block (x150), 1 the returning object (x540), 2 the gate (x900). */
public class StageObjectTest extends GameTestBase {
    /** A new game without creatures, the player standing at x. */
    private static GameWorld at(int x) {
        synchronized (game) {
            Game.startNewGame();
            Screen.showGame();
            // With no creatures, an attack can only reach the stage objects.
            Game.world.creatures.removeAllElements();
            Game.world.player.syncPosition(x, 288);
            return Game.world;
        }
    }

    private static Object obj(int i) {
        return Game.world.objects.elementAt(i);
    }

    /**
     * state is private, so it is read by reflection.
     */
    private static int state(StageScreen gate) {
        return ((Integer) field(gate, StageScreen.class, "state")).intValue();
    }

    /** The colour the world paints at (x, y) of the screen. */
    private static int pixel(int x, int y) {
        // Paints the world into an off-screen 240x320 image. The mask drops alpha, so for example
        // 0xff785028 is compared as 0x785028.
        Image img = Image.createImage(240, 320);
        Game.world.paint(img.getGraphics());
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void gateWaitsDrawsItsCellsAndAnAttackClearsTheStage() throws Exception {
        at(880);
        final StageScreen gate = (StageScreen) obj(2);
        await("waits", 2000, new Condition() {
            public boolean holds() {
                // Standing at 880 near the gate at 900, he should see it reach state 2 with colour
                // 0x785028 painted at screen point (188, 232).
                return state(gate) == 2 && pixel(188, 232) == 0x785028;
            }
        });
        press(FIRE);
        await("cleared", 2000, new Condition() {
            public boolean holds() {
                // One attack takes the gate to state 1, marks stage 0 cleared, and the colour at
                // that point goes.
                return state(gate) == 1 && Game.stageCleared[0] && pixel(188, 232) != 0x785028;
            }
        });
    }

    @Test
    public void blockStopsHimPushedItMovesItsTilesUntilTheWallAndTakesFourStates() throws Exception {
        final GameWorld w = at(40);
        final GridScreen b = (GridScreen) obj(0);
        synchronized (game) { // moved away from the wall (col 12) so that a push crosses tiles
            w.highlight.setRange(0, 0, 59, 19, false);
            b.onPress(66, 256);
        }
        hold(RIGHT, 2000);
        synchronized (game) {
            // After two seconds of walking right, the block sprite is at 158. The tile at 70 is
            // free, the tiles at 150 and 180 are solid, and he stops at x 136 (136 + 8 = 144).
            assertEquals(158, b.sprite.x);
            assertFalse(w.isSolid(70, 270));
            assertTrue(w.isSolid(150, 270) && w.isSolid(180, 270));
            assertEquals(144, w.player.getX() + 8);
        }
        // The attacks step the block through its four states in the order 3, 1, 2, 0. It reaches
        // state 2 on its own while he jumps.
        confirm(b, 3, 1);
        press(UP);
        await("left: waiting", 1000, new Condition() {
            public boolean holds() {
                return b.state == 2;
            }
        });
        await("landed", 3000, new Condition() {
            public boolean holds() {
                return !w.player.isAirborne();
            }
        });
        confirm(b, 2, 0);
    }

    /** An attack turns the block from state `from` to `to` and tells the world. */
    private static void confirm(final GridScreen b, final int from, final int to) throws Exception {
        await("state " + from, 1000, new Condition() {
            public boolean holds() {
                return b.state == from;
            }
        });
        press(FIRE);
        await("confirmed", 1000, new Condition() {
            public boolean holds() {
                return b.state == to;
            }
        });
        await("attack over", 2000, new Condition() {
            public boolean holds() {
                // Waits for actionState 1, taken here as the attack being over, so the next FIRE
                // starts a new attack.
                return Game.world.player.actionState == 1;
            }
        });
    }

    @Test
    public void returningObjectWalksOnceLoopsWhileReadyHidesAndComesBack() throws Exception {
        at(560);
        final DelayedScreen g = (DelayedScreen) obj(1);
        synchronized (game) {
            // Shortened so that waiting ends within the test's time limits.
            g.timeoutMs = 300;
        }
        press(FIRE);
        await("walks", 1000, new Condition() {
            public boolean holds() {
                // After one attack it walks right of its start at 540.
                return g.state == 1 && g.sprite.x > 540;
            }
        });
        await("ready", 2000, new Condition() {
            public boolean holds() {
                return g.state == 2 && g.ready && g.loop && g.offset == 0;
            }
        });
        // A second attack while it is ready hides it in state 3.
        press(FIRE);
        await("hidden", 1000, new Condition() {
            public boolean holds() {
                return g.state == 3 && !g.sprite.visible;
            }
        });
        await("back", 2000, new Condition() {
            public boolean holds() {
                return g.sprite.visible && g.sprite.x == 540 && g.sprite.y == 256;
            }
        });
        // After one more timeout length it is still at 540, so it walks only once per attack and
        // not again by itself.
        Thread.sleep(300);
        assertEquals(540, g.sprite.x);
    }

    @Test
    public void stateRules() throws Exception {
        GameWorld w = at(300);
        synchronized (game) {
            StageScreen gate = (StageScreen) obj(2);
            // With the player far away at 300, confirming a fresh gate leaves it in state 0,
            // ready, and the stage not cleared.
            gate.onConfirm();
            assertTrue(state(gate) == 0 && gate.isReady() && !Game.stageCleared[0]);
            gate.setState(1);
            assertFalse(gate.isReady());

            GridScreen b = (GridScreen) obj(0);
            // Clears the dirty flag so that the check below sees only what onConfirm did.
            Screen.takeDirty();
            b.onConfirm();
            b.setState(1);
            b.onConfirm();
            // In state 1 onConfirm keeps the block at 1 and marks nothing dirty.
            assertEquals(1, b.state);
            assertFalse(Screen.takeDirty());
            b.handlePointer(200, 64, false);
            b.onShow();
            // Shown in state 1, the block leaves (200, 70) free.
            assertFalse(w.isSolid(200, 70));
            b.setState(3);
            b.onShow();
            // Shown in state 3, it fills (200, 70) and frees (150, 260).
            assertTrue(w.isSolid(200, 70) && !w.isSolid(150, 260));

            DelayedScreen g = (DelayedScreen) obj(1);
            g.readyState = 0;
            // With readyState 0, onConfirm leaves it in state 0. With readyState 1 the first call
            // moves it to 1, and a second call keeps it there.
            g.onConfirm();
            assertEquals(0, g.state);
            g.readyState = 1;
            g.onConfirm();
            g.onConfirm();
            assertEquals(1, g.state);
            g.timeoutMs = 60000;
            // With a one-minute timeout, entering waiting makes it neither leavable nor ready.
            g.enterWaiting();
            assertFalse(g.canLeave() || g.isReady());
        }
    }
}
