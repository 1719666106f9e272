package unnamed;

/**
 * A creature of the stage: its body from an EnemyInfo record (sprite, death sprite, the actions
 * its blows apply, its score), its skills and attack boxes from a SkillInfo, and its AI record
 * (LevelData), which SkillManager runs each tick.
 */
public final class Creature extends Actor {
    public EnemyInfo enemy;
    public LevelData aiData;
    public boolean scripted;
    /** 0 waiting, 1 attacking, 3 moving. */
    public byte aiMode = 3;
    public int idleTicks;
    public int idleLimit = 40;
    /** 0 still, 1 walker, 2 flyer. */
    public int moveType;
    public long lastAttackTime;
    public long lastCastTime;
    public int homeX;
    public int homeY;

    public Creature(GameWorld world, EnemyInfo enemy, SkillInfo info, LevelData aiData, int moveType) {
        super(world, info);
        this.enemy = enemy;
        this.aiData = aiData;
        this.moveType = moveType;
        enemy.initFrames();
        if (enemy.sprite != null) {
            sprite.animation = enemy.sprite.background;
        }
        hp = enemy.hp;
        speed = enemy.speed;
        jumpStep = enemy.moveSpeed;
        jumpVelocity = speed > 0 ? 16 : 0;
        flying = moveType == 2;
        facing = 2;
    }

    /** True while it attacks, or while a command shows on the command bar. */
    public final boolean isBusy() {
        return actionState == 3 || world.commandBar.mode != 0;
    }

    public final void setAiState(byte state) {
        if (state == 0 && aiMode != 0) {
            idleTicks = 0;
            if (actionState != 3) {
                stop();
            }
        }
        aiMode = state;
    }

    public final void resetPath() {
        walkingLeft = false;
        walkingRight = false;
        velX = 0;
    }

    public final void markPosition(int x, int y) {
        homeX = x;
        homeY = y;
    }

    public final void update() {
        super.update();
        if (moveType == 1 && isActive() && !isAirborne() && (walkingLeft || walkingRight)) {
            int ahead = getX() + (facing == 2 ? -12 : 12);
            if (facing == 2 ? blockedLeft : blockedRight) {
                world.skillManager.handleKey(2, this, aiData);
            } else if (!world.isSolid(ahead, getY())) {
                world.skillManager.handleKey(3, this, aiData);
            }
        }
    }

    /** Casts a skill of its record: a ranged creature fires its shots, another strikes in reach. */
    public final boolean tryUseSkill(int skillId) {
        int[] row = info.getSkill(skillId);
        if (row == null) {
            return false;
        }
        Player player = world.player;
        setFacing(player.getX() < getX() ? (byte) 2 : (byte) 3);
        playAnimation(row[1] + (facing == 3 ? 1 : 0));
        if (enemy.ranged) {
            world.fireShots(this);
        } else if (inReach(this, player) && player.isTargetable()) {
            player.takeHit(this, row[2], enemy.frames);
        }
        return true;
    }

    public final void activate() {
        playAnimation(facing == 2 ? 20 : 24);
    }

    public final void advanceFrame(boolean ended) {
        endAttack();
        stop();
        if (!ended && moveType == 1) {
            world.skillManager.handleKey(0, this, aiData);
        }
    }

    /** Plays its death sprite and pays its score into the wallet. */
    public final void die() {
        setActive(false);
        clearActions();
        stop();
        Game.wallet.addGold(enemy.score);
        applyAction(ActionCommand.create(8, 100, 450, 0, 0));
        if (enemy.deathSprite != null) {
            sprite.setAnimation(enemy.deathSprite.background, 0);
        }
    }

    public final void onLanded(boolean fall) {
        if (moveType == 1) {
            world.skillManager.handleRelease(this, aiData);
        }
    }

    public final void onIdle() {
    }

    public final void onEnd() {
    }

    public final void playStandAnim() {
        playAnimation(facing == 2 ? 12 : 13);
    }
}
