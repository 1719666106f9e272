/*
 * Drives stage creatures in a running game. Each test either waits with await for behaviour to
 * show over the game loop's ticks, or builds creatures with make and steps updateCreature by hand
 * inside synchronized(game). start begins a new game, puts the player at a chosen x on y 288 and
 * returns one of the stage's creatures. ai builds the LevelData for hand-made creatures, and cast
 * sets up one casting check and returns the player's hp loss. The static w, m and p are rebound by
 * every start, so start must run before make or cast.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// Stage creatures: 0 walker, 1 caster, 2 flyer, 3 ranged, 4 scripted.
public class CreatureTest extends GameTestBase {
    /**
     * World, skill manager and player of the latest start, read by make, cast and the await
     * conditions.
     */
    static GameWorld w;
    static Player p;
    static SkillManager m;

    /**
     * Goes back to the main menu so startNewGame begins from a known screen. The player is moved
     * under the game lock, so no tick runs between the new game and the move. Index i follows the
     * order in the class comment.
     */
    static Creature start(int i, int px) {
        mainMenu();
        synchronized (game) {
            Game.startNewGame();
            Screen.showGame();
            w = Game.world;
            m = w.skillManager;
            p = w.player;
            p.syncPosition(px, 288);
            return (Creature) w.creatures.elementAt(i);
        }
    }

    static Creature make(int id, int mt, LevelData l, int x, int y) {
        // Takes the enemy and skill records for id from the database (kinds 0 and 3), places and
        // marks the creature, then runs one updateCreature. The returned creature therefore
        // already carries the AI's first decision, which the steering and cooldown tests assert on
        // at once.
        Creature c = new Creature(w, (EnemyInfo) Game.database.getEntity(id, 0), (SkillInfo) Game.database.getEntity(id, 3), l, mt);
        c.syncPosition(x, y);
        c.markPosition(x, y);
        m.updateCreature(c, w);
        return c;
    }

    /**
     * A LevelData that chases: cooldown in ms between attacks, range in pixels and leashRange as
     * given; the leash test shows how 64, -1 and 0 differ.
     */
    static LevelData ai(int cooldown, int range, int leash) {
        LevelData l = new LevelData();
        l.cooldown = (short) cooldown;
        l.chases = true;
        l.range = (short) range;
        l.leashRange = (short) leash;
        return l;
    }

    @Test
    public void walkerPatrols() throws Exception {
        final Creature c = start(0, 40);
        await("turns", 9000, new Condition() {
            public boolean holds() {
                // The player at 40 is far off; this passes once the walker's homeX is below 192
                // and it faces 3, the facing PlayerTest sees after holding right.
                return c.homeX < 192 && c.facing == 3;
            }
        });
    }

    @Test
    public void chaserStrikesOnOverlap() throws Exception {
        // The walker at 300 is 20 pixels from the player at 280, so they touch at once; the hit
        // must lower hp and push him left of 280.
        start(0, 280).syncPosition(300, 288);
        await("hit", 3000, new Condition() {
            public boolean holds() {
                return p.getHp() < 100 && p.getX() < 280 && p.weakened;
            }
        });
    }

    @Test
    public void casterCasts() throws Exception {
        final Creature c = start(1, 305);
        await("cast", 5000, new Condition() {
            public boolean holds() {
                // lastCastTime above 0 shows a cast took place, and the hp loss shows that it
                // landed.
                return c.lastCastTime > 0 && p.getHp() < 100;
            }
        });
    }

    @Test
    public void flyerSteersAndStrikes() throws Exception {
        final Creature c = start(2, 450);
        await("strikes", 8000, new Condition() {
            public boolean holds() {
                // The flyer has to come down below y 260, near the player's row at 288, and hurt
                // him.
                return c.getY() > 260 && p.getHp() < 100;
            }
        });
    }

    @Test
    public void shotsHurtAndVanish() throws Exception {
        start(3, 560);
        // A shot is put into the world's list by hand; it must hurt the player and then leave the
        // list empty.
        w.shots.addElement(new int[] { 3, 100, -4, 0 });
        await("hit, gone", 6000, new Condition() {
            public boolean holds() {
                return p.getHp() < 100 && w.shots.isEmpty();
            }
        });
    }

    @Test
    public void scriptedStream() throws Exception {
        final Creature c = start(4, 730);
        await("target", 3000, new Condition() {
            public boolean holds() {
                // The creature's keyStream must be what the command bar shows and the very object
                // the player holds; after FIRE the bar still shows it, but the player's stream is
                // cleared.
                return c.keyStream.equals(field(w.commandBar, CommandBar.class, "shown")) && p.keyStream == c.keyStream;
            }
        });
        press(FIRE);
        assertTrue(field(w.commandBar, CommandBar.class, "shown") == c.keyStream && p.keyStream == null);
    }

    @Test
    public void deathPaysTheScore() throws Exception {
        final Creature c = start(3, 592);
        synchronized (game) {
            // Hp 1 makes the player's hit lethal. Setting lastCastTime to now means, by the
            // interval rule in skillPriorityAndInterval, that it cannot cast before that hit
            // lands.
            c.hp = 1;
            c.lastCastTime = Clock.getTime();
        }
        press(FIRE);
        await("dies", 2000, new Condition() {
            public boolean holds() {
                // The dead creature must show the death sprite's background animation, be gone
                // from creatures, and have paid the player up to 60 gold.
                return c.sprite.animation == c.enemy.deathSprite.background && !w.creatures.contains(c) && p.stats.gold == 60;
            }
        });
        synchronized (game) {
            Creature f = (Creature) w.creatures.elementAt(2);
            Animation own = f.sprite.animation;
            f.die(); // the flyer's record stops before a death sprite: he keeps his own
            assertSame(own, f.sprite.animation);
            // Runs the corpse's animation to its last frame, so the next step can show that
            // setAnimation restarts at frame 0.
            while (!c.sprite.isLastFrame()) {
                c.sprite.nextFrame();
            }
            c.sprite.setAnimation(own, 0); // another animation starts at its first frame
            assertFalse(c.sprite.isLastFrame());
        }
    }

    @Test
    public void rangeGroupAndSteering() {
        synchronized (game) {
            start(0, 260);
            // Range 40 with the player at 260: a walker at 300 is 40 away and heads left, at 301
            // it is 41 away and does not, and at 220 it is 40 away on the other side and heads
            // right. The reach is therefore inclusive.
            LevelData l = ai(800, 40, 0);
            assertTrue(make(1, 1, l, 300, 288).walkingLeft);
            assertFalse(make(1, 1, l, 301, 288).walkingLeft);
            assertTrue(make(1, 1, l, 220, 288).walkingRight);
            p.group = 1;
            // With the player in group 1, the same walker at 300 no longer steers toward him.
            assertFalse(make(1, 1, l, 300, 288).walkingLeft);
            l.range = 100;
            // A flyer (move type 2) above and to the right of the player gets a positive vertical
            // speed and heads left. A hit with action set 3 takes it out of the air.
            Creature f = make(3, 2, l, 290, 200);
            assertTrue(f.verticalSpeed > 0 && f.walkingLeft);
            f.takeHit(p, 0, p.actionSets[3]);
            assertFalse(f.isAirborne());
            assertTrue(make(3, 2, l, 200, 284).walkingRight);
        }
    }

    @Test
    public void cooldown() {
        synchronized (game) {
            start(0, 280);
            new Clock().advanceTime(1); // at 0 it counts as never
            LevelData l = ai(800, 100, 0);
            // Cooldown 800: a new creature in range attacks at once, taking actionState 3 and
            // stamping lastAttackTime with the clock.
            Creature c = make(1, 1, l, 300, 288);
            assertTrue(c.actionState == 3 && c.lastAttackTime == Clock.getTime());
            // After stop, one update leaves it at state 1 and aiMode 0, since under 800 ms have
            // passed.
            c.stop();
            m.updateCreature(c, w);
            assertTrue(c.actionState == 1 && c.aiMode == 0);
            // Backdating lastAttackTime by 801 ms puts it past the cooldown; two updates later it
            // attacks again.
            c.lastAttackTime -= 801;
            m.updateCreature(c, w);
            m.updateCreature(c, w);
            assertEquals(3, c.actionState);
            // With cooldown 0 a new creature in the same spot stays at state 1 instead of
            // attacking.
            l.cooldown = 0;
            assertEquals(1, make(1, 1, l, 300, 288).actionState);
        }
    }

    @Test
    public void leash() {
        synchronized (game) {
            start(0, 40);
            // Leash 64 and range 0: from 400 the creature still heads left toward the player at
            // 40.
            LevelData l = ai(0, 0, 64);
            Creature c = make(1, 1, l, 400, 288);
            assertTrue(c.walkingLeft);
            // At 335 it is 65 from its home at 400, past the 64 leash. One update turns it to face
            // 3, makes 335 its home and stops it walking right.
            c.syncPosition(335, 288);
            m.updateCreature(c, w);
            assertTrue(c.facing == 3 && c.homeX == 335 && !c.walkingRight);
            // Marking 900 with leash -1 makes the next update walk it right; with leash 0 a new
            // creature at 400 does not head left.
            c.markPosition(900, 288);
            l.leashRange = -1;
            m.updateCreature(c, w);
            assertTrue(c.walkingRight);
            l.leashRange = 0;
            assertFalse(make(1, 1, l, 400, 288).walkingLeft);
        }
    }

    // Damage of a cast (the last ago ms back), him dx left of it.
    static int cast(int[][] skills, boolean weak, long ago, int dx) {
        // Range 120 and a 2000 ms interval. The caster stands at 330, with the player dx pixels to
        // its left and at 100 hp. Skills and lastCastTime are set after make's own update, so only
        // the final update can cast with them.
        LevelData l = ai(0, 120, 0);
        l.castInterval = 2000;
        Creature c = make(2, 0, l, 330, 288);
        l.skills = skills;
        p.stats.hp = 100;
        p.weakened = weak;
        p.syncPosition(330 - dx, 288);
        c.lastCastTime = Clock.getTime() - ago;
        m.updateCreature(c, w);
        return 100 - p.getHp();
    }

    @Test
    public void skillPriorityAndInterval() {
        synchronized (game) {
            start(0, 40);
            // Traced results: both skills do 15 damage, or 10 on a weakened player. When the first
            // has 0 as its second value, 10 comes from the other. A lone {3, 100} does nothing. At
            // 1999 ms the interval is not over, and at dx 121 the player is past range 120.
            int[][] both = { { 95, 100 }, { 7, 100 } };
            assertEquals(15, cast(both, false, 2000, 25));
            assertEquals(10, cast(both, true, 2000, 25));
            assertEquals(10, cast(new int[][] { { 95, 0 }, { 7, 100 } }, false, 2000, 25));
            assertEquals(0, cast(new int[][] { { 3, 100 } }, false, 2000, 25));
            assertEquals(0, cast(both, false, 1999, 25));
            assertEquals(0, cast(both, false, 2000, 121));
        }
    }

    @Test
    public void jumpRolls() {
        // key (-1 release, -2 in the air), jumpChance, chainChance, jumpVelocity, moveType, 0 stays 1 walks 2 jumps
        int[][] cases = { { 0, 0, 0, 16, 1, 1 }, { 2, 100, 0, 16, 1, 2 }, { 2, 0, 100, 16, 1, 1 }, { 3, 100, 100, 16, 1, 2 },
                { 3, 100, 0, 16, 1, 1 }, { 3, 100, 100, 0, 1, 1 }, { -1, 100, 100, 16, 1, 2 }, { -1, 0, 100, 16, 1, 1 },
                { -1, 100, 100, 16, 2, 0 }, { -2, 100, 100, 16, 1, 0 } };
        synchronized (game) {
            start(0, 40);
            for (int i = 0; i < cases.length; i++) {
                int[] k = cases[i];
                // Each row builds a walker of move type k[4] with the row's chances and jump
                // velocity, then feeds it one key or a release. Horizontal velocity scores as a
                // jump, walkingLeft as a walk, otherwise standing. For example row 4 (key 3,
                // chainChance 0) walks, and row 5 walks because its jump velocity is 0.
                LevelData l = ai(0, 0, 0);
                l.jumpChance = (byte) k[1];
                l.chainChance = (byte) k[2];
                Creature c = make(1, k[4], l, 400, 288);
                c.jumpVelocity = k[3];
                if (k[0] == -2) {
                    // Upward speed -5 puts the creature in the air before the release, which is
                    // the -2 row.
                    c.setVelocity(0, -5);
                }
                if (k[0] < 0) {
                    m.handleRelease(c, l);
                } else {
                    m.handleKey(k[0], c, l);
                }
                // The row index is the message, so a failure names its row.
                assertEquals("" + i, k[5], c.velX != 0 ? 2 : c.walkingLeft ? 1 : 0);
            }
        }
    }
}
