/*
 * Drives a running game through key presses and checks the player's spirit. It should stay beside
 * him while he walks and jumps, and key 0 should launch it at a creature for MP. It should turn
 * him into another body on * once energy reaches ten, and leave the layer when the game is left.
 * Each test first calls newGame, which trims the world to one idle creature at a chosen x. Game
 * state is read and written inside synchronized (game) so the game does not change it mid-check,
 * and changes that need game ticks are checked with await and a Condition.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The spirit beside the player, its skill on key 0, the transform on *, and leaving the game. */
public class SpiritTest extends GameTestBase {
    /**
     * Shared handles that newGame fills in, so every test has to call newGame before it uses them.
     */
    static GameWorld w;
    static Player p;
    static Creature c;

    /** A new game with one creature that stands still at x, and no mana potions. */
    static void newGame(int x) {
        mainMenu();
        synchronized (game) {
            Game.startNewGame();
            Game.itemCounts[5] = 0;
            Screen.showGame();
            w = Game.world;
            p = w.player;
            c = (Creature) w.creatures.elementAt(0);
            // Dropping every creature after the first leaves c as the only thing a hit or a
            // launched spirit can reach.
            w.creatures.setSize(1);
            c.aiData = null;
            c.syncPosition(x, 288);
        }
    }

    /**
     * Builds a sprite from entity id of kind 3 and returns only its animation. The assertSame
     * checks depend on it being the very animation object the player's sprite holds for that body
     * (31 transformed, 0 his own).
     */
    static Animation body(int id) {
        return Actor.createSprite((SkillInfo) Game.database.getEntity(id, 3), w).animation;
    }

    static void transform() throws Exception {
        synchronized (game) {
            // Ten is the energy the star test shows is needed; with 9, * only opens a dialog.
            w.energy = 10;
        }
        press(Canvas.KEY_STAR);
        await("transformed", 1000, new Condition() {
            public boolean holds() {
                return p.bodyChanged;
            }
        });
    }

    @Test
    public void theSpiritKeepsBesideHimAsHeWalksAndJumps() throws Exception {
        newGame(200);
        synchronized (game) {
            // At the start the spirit's x is 16 px left of his.
            assertEquals("beside him from the start", p.getX() - 16, p.activeSkill.sprite.x);
            p.syncPosition(440, 288);
            // Puts the spirit at his resting offset, 16 left and 48 above (440-16, 288-48), so the
            // walk check starts from the expected spot.
            p.activeSkill.place(424, 240, true);
        }
        game.keyPressed(RIGHT);
        await("beside him walking", 2000, new Condition() {
            public boolean holds() {
                // He must pass x 520 with the spirit's x within 16 px of his x minus 16.
                return p.getX() > 520 && Math.abs(p.activeSkill.sprite.x - p.getX() + 16) <= 16;
            }
        });
        game.keyReleased(RIGHT);
        press(UP);
        await("above him jumping", 2000, new Condition() {
            public boolean holds() {
                // While he is above y 240 the spirit stays within 16 px of his y minus 48; at y
                // 230 that is 166 to 198.
                return p.getY() < 240 && Math.abs(p.activeSkill.sprite.y - p.getY() + 48) <= 16;
            }
        });
    }

    @Test
    public void keyZeroSendsTheSpiritAtTheCreaturesForItsMp() throws Exception {
        newGame(110);
        synchronized (game) {
            p.stats.mp = 25;
        }
        press(Canvas.KEY_NUM0);
        synchronized (game) {
            assertTrue(p.activeSkill.isFlying());
            // One launch costs 20 MP: 25 leaves 5.
            assertEquals(5, p.stats.mp);
        }
        await("it hurts the creature and comes back", 2000, new Condition() {
            public boolean holds() {
                return c.hp == 30 && !p.activeSkill.isFlying();
            }
        });
        // With 5 MP, below the 20 a launch costs, key 0 does nothing and MP stays 5.
        press(Canvas.KEY_NUM0);
        synchronized (game) {
            assertFalse("not without the MP", p.activeSkill.isFlying());
            assertEquals(5, p.stats.mp);
        }
    }

    @Test
    public void starTransformsWithTheEnergyOfTenHits() throws Exception {
        newGame(70);
        synchronized (game) {
            // One short of the ten needed.
            w.energy = 9;
        }
        press(Canvas.KEY_STAR);
        synchronized (game) {
            // Too little energy opens a dialog owned by the world, and he stays in his own body.
            assertSame(w, field(null, Screen.class, "dialogOwner"));
            String text = "";
            Object[] lines = (Object[]) field(null, Screen.class, "dialogLines");
            for (int i = 0; i < lines.length; i++) {
                text += field(lines[i], TextLine.class, "text");
            }
            assertEquals(GameMessages.energyMessage(1)[0], text);
            assertFalse(p.bodyChanged);
        }
        // Soft left closes the dialog so that FIRE attacks the creature at x 70, and the hit
        // brings energy from 9 to 10.
        press(SOFT_LEFT);
        press(FIRE);
        await("a combo hit adds energy", 2000, new Condition() {
            public boolean holds() {
                return w.energy == 10;
            }
        });
        press(Canvas.KEY_STAR);
        synchronized (game) {
            assertTrue(p.bodyChanged);
            assertSame(body(31), p.sprite.animation);
            // The transform uses up all ten points.
            assertEquals(0, w.energy);
        }
    }

    @Test
    public void transformedHeIsNoTargetAndFireSendsTheSpiritFree() throws Exception {
        newGame(200);
        transform();
        synchronized (game) {
            // With MP at 0, the launch checked below can only be free.
            p.stats.mp = 0;
            // A strike at his own position fails because the transformed body is not a target.
            assertFalse(w.strike(c, p.getX(), p.getY() - 20));
            // A shot placed on him; once the shot list is empty, his full HP shows it passed him.
            w.shots.addElement(new int[] { p.getX(), p.getY() - 20, 0, 4 });
        }
        await("the shot passes him", 2000, new Condition() {
            public boolean holds() {
                return w.shots.isEmpty();
            }
        });
        press(FIRE);
        synchronized (game) {
            assertEquals(p.stats.getMaxHp(), p.stats.hp);
            assertTrue(p.activeSkill.isFlying());
            assertEquals(0, p.stats.mp);
        }
    }

    @Test
    public void theTransformEndsWithHisOwnBody() throws Exception {
        newGame(200);
        transform();
        synchronized (game) {
            // Ten seconds on the clock are enough for the transform to run out.
            new Clock().advanceTime(10000);
        }
        await("his body back", 1000, new Condition() {
            public boolean holds() {
                return !p.bodyChanged && p.sprite.animation == body(0) && p.isTargetable();
            }
        });
    }

    @Test
    public void leavingTheGameTakesTheSpiritOffTheLayer() throws Exception {
        newGame(200);
        // Going back to the main menu must clear the active skill and empty the layer's items.
        mainMenu();
        synchronized (game) {
            assertNull(p.activeSkill);
            assertTrue(((Vector) field(w.layer, Layer.class, "items")).isEmpty());
        }
    }
}
