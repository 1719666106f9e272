/*
 * Runs creature AI from per-creature LevelData records. The records are read once from a resource
 * (a short count, then that many records) into a static array shared by every manager.
 * updateCreature first lets a scripted, non-busy creature consume its key stream. It then tries a
 * skill cast, and after that either idles in aiMode 0 or tries melee or chase and then patrol.
 * Cooldowns and cast intervals compare Clock.getTime with timestamps stored on the creature. The
 * key and release handlers use chance rolls from LevelData to decide between walking on and
 * jumping.
 */
package unnamed;

import java.io.DataInputStream;

public final class SkillManager {

    /**
     * The array is static, so every SkillManager shares it. It stays null until a load assigns it.
     */
    private static LevelData[] skills;
    private GameWorld world;
    private InputBuffer inputBuffer;

    public SkillManager(GameWorld gameWorld) {
        inputBuffer = new InputBuffer(gameWorld);
        world = gameWorld;
        loadSkills();
    }

    public final void loadSkills() {
        // A load is skipped once the array exists. A read failure partway leaves null entries,
        // which findSkill skips, and no later retry happens because skills is no longer null.
        if (skills != null) return;
        DataInputStream dis = null;
        String name = "/res/data/CHGD.ai";
        try {
            dis = GameUtil.toDataStream(GameUtil.openResource(name));
            // The record count is read first as a signed short, and each record then reads itself
            // from the same stream in order.
            int num = dis.readShort();
            skills = new LevelData[num];
            for (int i = 0; i < num; i++) {
                skills[i] = new LevelData();
                skills[i].load(dis);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (dis != null) dis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Searches linearly by id and returns the first match. It returns null when nothing matches or
     * nothing is loaded.
     */
    public final LevelData findSkill(int id) {
        if (skills != null) {
            for (int i = 0; i < skills.length; i++) {
                if (skills[i] == null) continue;
                if (skills[i].id == id) return skills[i];
            }
        }
        return null;
    }

    // Feeds the key stream into the buffer; a recognised command is shown on the world's command bar.
    private final boolean consumeInput(KeyStream keys, InputBuffer buffer) {
        // Each accepted key that does not complete the buffer is skipped. Running out of keys
        // first rewinds and returns false, while a rejected key or a complete buffer ends the loop
        // and returns true after the rewind.
        if (keys.hasNext()) {
            do {
                if (buffer.accept(keys)) {
                    if (buffer.complete) break;
                    keys.skip(1);
                    if (keys.hasNext()) continue;
                    keys.rewind();
                    return false;
                }
                break;
            } while (true);
            // A commandId of -1 means nothing to show. It is put back to -1 after showing, so the
            // same command is shown only once.
            if (buffer.commandId != -1) {
                world.commandBar.show(world.commandBar.getSequence(buffer.commandId));
                buffer.commandId = -1;
                world.commandBar.setMode((byte) 1);
            }
            keys.rewind();
            return true;
        } else {
            keys.rewind();
            return false;
        }
    }

    public final void updateCreature(Creature creature, GameWorld world) {
        if (creature.aiData == null) return;
        // When a scripted creature's key stream is consumed, the AI does nothing else this tick.
        if (creature.scripted && !creature.isBusy() && consumeInput(creature.keyStream, inputBuffer))
            return;
        // Pause and inactivity are checked only after the script step, so script input is still
        // consumed while the world is paused.
        if (world.paused) return;
        if (!creature.isActive()) return;

        LevelData level = creature.aiData;
        Player player = world.player;

        // A successful cast ends the tick before any melee, chase or patrol.
        if (tryCastSkill(creature, level, player)) return;

        switch (creature.aiMode) {
            case 0:
                // idleTicks is not reset here. State 3 starts once patrol returns true or
                // the counter passes idleLimit.
                creature.idleTicks++;
                if (patrol(creature, level) || creature.idleTicks > creature.idleLimit)
                    creature.setAiState((byte) 3);
                return;
            default:
                // Other modes try melee or chase first and patrol only if that does nothing.
                if (tryPerformSkill(creature, level, player)) return;
                if (patrol(creature, level)) return;
                break;
        }
    }

    private final boolean hasSkill(int skillId, SkillInfo info) {
        // Column 0 of each info.skills row holds the skill id.
        if (info.skills == null) return false;
        for (int i = 0; i < info.skills.length; i++) {
            if (info.skills[i][0] == skillId) return true;
        }
        return false;
    }

    private final boolean inRange(LevelData level, Player player, Creature creature) {
        // This is a square range test on both axes. With range 50, a player 50 pixels away on x
        // and 10 on y is in range, and 51 on x is not.
        if (Math.abs(player.getX() - creature.getX()) > level.range) return false;
        if (Math.abs(player.getY() - creature.getY()) > level.range) return false;
        return true;
    }

    private final boolean isSameGroup(LevelData level, Player player, Creature creature) {
        // Creatures with moveType 2 pass regardless of group; all others pass only when the groups
        // match.
        if (creature.moveType != 2) {
            if (player.group == creature.group) return true;
            return false;
        }
        return true;
    }

    private final boolean steerToward(Creature creature, Player player, int xp, int yp, boolean isOnCooldown) {
        // Returns true when the creature was steered; other movement types are not steered and
        // return false. A moveType 1 creature walks along x toward xp. Once level with it and not
        // overlapping, it attacks, or it drops to state 0 while on cooldown.
        if (creature.moveType == 1) {
            creature.setAiState((byte) 3);
            if (xp > creature.getX()) {
                if (!creature.walkingRight) creature.walkRight(true);
            } else if (xp < creature.getX()) {
                if (!creature.walkingLeft) creature.walkLeft(true);
            } else {
                if (!hitboxOverlaps(creature, player)) {
                    if (isOnCooldown) {
                        creature.setAiState((byte) 0);
                    } else {
                        startCooldown(creature);
                    }
                }
            }
            return true;
        }
        if (creature.moveType == 2) {
            creature.setAiState((byte) 3);
            // Both are moved to the hitbox centre. With getY 100, hb[1] -40 and hb[3] 30, centerY
            // is 100 - 40 + 15 = 75.
            int[] hb = creature.facing == 2 ? creature.info.leftHitbox : creature.info.rightHitbox;
            int centerY = creature.getY();
            int centerX = creature.getX();
            if (hb != null) {
                centerY += hb[1] + hb[3] / 2;
                centerX += hb[0] + hb[2] / 2;
            }
            // Vertical speed is zero within one speed step. With centerY 75 and speed 4, yp 79 or
            // more moves down, 71 or less moves up, and 72 to 78 holds.
            if (yp >= centerY + creature.speed) {
                creature.verticalSpeed = creature.speed;
            } else if (yp <= centerY - creature.speed) {
                creature.verticalSpeed = -creature.speed;
            } else {
                creature.verticalSpeed = 0;
            }
            // While vertical correction is needed, the creature keeps walking the way it faces.
            // Horizontal steering toward xp starts only once it is level with the target.
            if (creature.verticalSpeed != 0) {
                if (creature.facing == 2) {
                    creature.walkLeft(true);
                } else {
                    creature.walkRight(true);
                }
            } else {
                if (xp >= centerX + creature.speed) {
                    if (!creature.walkingRight) creature.walkRight(true);
                } else if (xp <= centerX - creature.speed) {
                    if (!creature.walkingLeft) creature.walkLeft(true);
                } else {
                    creature.stop();
                }
                // The creature stays in state 3 while out of reach or already overlapping. In
                // reach without overlap, it drops to state 0.
                if (!Actor.inReach(creature, player)
                        || hitboxOverlaps(creature, player)) {
                    return true;
                }
                creature.setAiState((byte) 0);
            }
            return true;
        }
        return false;
    }

    private final boolean hitboxOverlaps(Creature creature, Actor player) {
        // The attack box for the creature's facing (3 uses the right box, otherwise the left) is
        // offset by its position and tested against the player's body rectangle. A creature
        // without a box never overlaps.
        int[] hb = null;
        if (creature.facing == 3) {
            hb = creature.info.rightHitbox;
        } else {
            hb = creature.info.leftHitbox;
        }
        if (hb != null) {
            return GameUtil.intersects(hb[0] + creature.getX(), hb[1] + creature.getY(), hb[2], hb[3],
                    player.sprite.getBodyX(), player.sprite.getTop(), player.sprite.getHalfWidth(),
                    player.sprite.getHeight());
        }
        return false;
    }

    private final boolean isOnCooldown(Creature creature, LevelData level) {
        // A creature is on cooldown only when a cooldown is set, it has attacked (lastAttackTime
        // is not 0), and at most cooldown ms have passed. With cooldown 1000 and the last attack
        // at 5000, time 6000 is still on cooldown and 6001 is not.
        if (level.cooldown == 0) return false;
        if (Clock.getTime() - creature.lastAttackTime > level.cooldown) return false;
        if (creature.lastAttackTime != 0) return true;
        return false;
    }

    private final void startCooldown(Creature creature) {
        // Attacks, enters state 1 and stamps the time that isOnCooldown measures from.
        creature.attack();
        creature.setAiState((byte) 1);
        creature.lastAttackTime = Clock.getTime();
    }

    private final boolean tryPerformSkill(Creature creature, LevelData level, Player player) {
        // A cooldown of 0 disables melee and chasing here. Off cooldown and overlapping, the
        // creature attacks; on cooldown and overlapping, it waits in state 0. Otherwise a chasing
        // creature that is in range and passes the group check steers toward the player's x and
        // centre y.
        if (level.cooldown == 0) return false;
        if (creature.isAirborne()) return false;
        boolean overlaps = hitboxOverlaps(creature, player);
        boolean cooldown = isOnCooldown(creature, level);
        if (!cooldown) {
            if (overlaps) {
                startCooldown(creature);
                return true;
            }
        } else {
            if (overlaps) {
                creature.setAiState((byte) 0);
                return true;
            }
        }
        if (level.chases && inRange(level, player, creature) && isSameGroup(level, player, creature))
            return steerToward(creature, player, player.getX(),
                    player.getCenterY(), cooldown);
        return false;
    }

    private final boolean checkSkillAllowed(int skillId, Player player) {
        // Skill 95 is refused while the player is weakened.
        if (skillId == 95 && player.weakened) {
            System.out.println("checkSkill faile");
            return false;
        }
        return true;
    }

    private final boolean tryCastSkill(Creature creature, LevelData level, Player player) {
        // A cast needs the creature on the ground, the player in range and castInterval ms since
        // the last cast. Skills are tried in table order, and each needs the creature to know it,
        // a chance roll from column 1 and the weakened check. The first skill used stamps
        // lastCastTime.
        if (creature.isAirborne()) return false;
        if (level.skills != null) {
            if (!inRange(level, player, creature)) return false;
            if (Clock.getTime() - creature.lastCastTime < level.castInterval) return false;
            for (int i = 0; i < level.skills.length; i++) {
                if (!hasSkill(level.skills[i][0], creature.info)) continue;
                if (!GameUtil.chance(level.skills[i][1])) continue;
                if (!checkSkillAllowed(level.skills[i][0], player)) continue;
                if (creature.tryUseSkill(level.skills[i][0])) {
                    creature.lastCastTime = Clock.getTime();
                    return true;
                }
            }
        }
        return false;
    }

    // Coarse heading in degrees from the current point toward the target; 0 is up, 90 is right.
    public final static int directionOf(int currentX, int currentY, int targetX, int targetY) {
        // Straight lines are checked first, so equal points give 0. Example: from (0,0) to (5,-3),
        // x grows and y shrinks, which gives 45.
        if (currentX == targetX) {
            if (targetY > currentY) return 180;
            return 0;
        }
        if (currentY == targetY) {
            if (targetX > currentX) return 90;
            return 270;
        }
        if (targetX > currentX && targetY < currentY) return 45;
        if (targetX > currentX && targetY > currentY) return 135;
        if (targetX < currentX && targetY < currentY) return 315;
        if (targetX < currentX && targetY > currentY) return 225;
        return 0;
    }

    private final void jump(Creature creature) {
        // The x step follows facing (2 is left, anything else right), and the y velocity is the
        // negated jumpVelocity.
        if (creature.facing == 2) {
            creature.setVelocity(-creature.jumpStep, -creature.jumpVelocity);
        } else {
            creature.setVelocity(creature.jumpStep, -creature.jumpVelocity);
        }
    }

    private final int distanceFromHome(Creature creature) {
        // Measures the larger of the two axis gaps from home: home (0,0) and position (30,-40)
        // give 40.
        return Math.max(Math.abs(creature.getX() - creature.homeX),
                Math.abs(creature.getY() - creature.homeY));
    }

    private final boolean patrol(Creature creature, LevelData level) {
        // Returns true when the creature did not walk this tick: it never moves, or it is airborne
        // and not moveType 2, or it has no leash range, zero speed, or has just passed a positive
        // leash. Passing the leash turns the creature round, stops it and marks its position.
        // Otherwise it keeps walking the way it faces and the method returns false; a negative
        // leash never triggers.
        if (creature.moveType == 0) return true;
        if (creature.moveType != 2 && creature.isAirborne()) return true;
        if (level.leashRange != 0) {
            if (creature.speed == 0) return true;
            else creature.verticalSpeed = 0;
            if (level.leashRange > 0 && distanceFromHome(creature) > level.leashRange) {
                creature.resetPath();
                resetDirection(creature);
                creature.markPosition(creature.getX(), creature.getY());
                return true;
            }
            if (creature.facing == 2 && !creature.walkingLeft) {
                creature.walkLeft(true);
            } else {
                if (creature.facing == 3 && !creature.walkingRight) {
                    creature.walkRight(true);
                }
            }
            return false;
        }
        return true;
    }

    private final void resetDirection(Creature creature) {
        creature.setFacing(Actor.opposite(creature.facing));
        creature.stop();
    }

    public final void handleKey(int keyCode, Creature creature, LevelData levelData) {
        // Key 0 walks on. Key 2 jumps on a jumpChance roll and walks on otherwise. Key 3 needs a
        // nonzero jumpVelocity and both the jumpChance and chainChance rolls, and other keys do
        // nothing.
        switch (keyCode) {
            case 0:
                creature.walkOn();
                return;
            case 2:
                if (!GameUtil.chance(levelData.jumpChance)) {
                    creature.walkOn();
                    return;
                }
                jump(creature);
                return;
            case 3:
                if (creature.jumpVelocity == 0 || !GameUtil.chance(levelData.jumpChance)
                        || !GameUtil.chance(levelData.chainChance)) {
                    creature.walkOn();
                    return;
                }
                jump(creature);
                return;
        }
    }

    public final void handleRelease(Creature creature, LevelData levelData) {
        // Only grounded moveType 1 creatures react. They jump under the same three conditions as
        // key 3 and walk on otherwise.
        if (creature.isAirborne()) return;
        if (creature.moveType != 1) return;
        if (creature.jumpVelocity == 0 || !GameUtil.chance(levelData.jumpChance)
                || !GameUtil.chance(levelData.chainChance)) {
            creature.walkOn();
            return;
        }
        jump(creature);
    }
}
