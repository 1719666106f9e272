package unnamed;

/**
 * A body on the stage, the player or a creature: position (its sprite's, at the feet), walking,
 * jumps with gravity against the stage's grid, attacks driven by its animation, and the actions
 * (ActionCommand) applied to it. facing 2 is left, 3 right.
 */
public abstract class Actor {
    public GameWorld world;
    public SkillInfo info;
    public Config stats;
    public AnimatedSprite sprite;
    public KeyStream keyStream;
    public SkillEffect attachment;
    /** The actor that holds this one while a seizing blow lasts. */
    public Actor holder;
    public byte facing = 3;
    public int speed = 4;
    public int jumpVelocity;
    public int jumpStep;
    public boolean friendly;
    public int typeId;
    /** Ticks spent standing; at IDLE_TICKS the actor is idle. */
    public int stateTimer;
    /** 1 on the ground, 2 in the air, 3 attacking. */
    public int actionState = 1;
    public int comboStep;
    public int comboQueued;
    public ActionCommand[][] actionSets;
    public boolean canAct = true;
    public boolean moving;
    public int moveState;
    public boolean inputEnabled = true;
    public boolean blockedLeft;
    public boolean blockedRight;
    public boolean weakened;
    public boolean walkingLeft;
    public boolean walkingRight;
    public int verticalSpeed;
    /** A flying actor has no gravity: it moves up and down by verticalSpeed. */
    public boolean flying;
    public int group;
    public int hp;
    public int velX;
    public int velY;
    private boolean airborne;
    private boolean active = true;
    private boolean hitDone;
    private ActionCommand action;
    private long actionEnd;
    private static final int IDLE_TICKS = 100;

    public Actor(GameWorld world, SkillInfo info) {
        this.world = world;
        this.info = info;
        sprite = createSprite(info, world);
        sprite.listener = this;
    }

    public abstract void advanceFrame(boolean ended);

    public abstract void activate();

    public abstract void die();

    public abstract void onLanded(boolean fall);

    public abstract void onIdle();

    public abstract void onEnd();

    public abstract void playStandAnim();

    public abstract boolean tryUseSkill(int key);

    /** A sprite drawn with the actor record's animation, standing. */
    public static final AnimatedSprite createSprite(SkillInfo info, GameWorld world) {
        AnimatedSprite s = new AnimatedSprite();
        s.setAnimation(world.loadAnimation(info.spritePath, info.imagePath, true), 13);
        return s;
    }

    /** True when b is within a's reach on both axes. */
    public static final boolean inReach(Actor a, Actor b) {
        int[] hb = a.facing == 2 ? a.info.leftHitbox : a.info.rightHitbox;
        int reach = hb == null ? 0 : Math.max(Math.abs(hb[0]), Math.abs(hb[0] + hb[2]));
        return Math.abs(a.getX() - b.getX()) <= reach && Math.abs(a.getY() - b.getY()) <= reach;
    }

    public static final byte opposite(byte facing) {
        return facing == 2 ? (byte) 3 : (byte) 2;
    }

    public final int getX() {
        return sprite.x;
    }

    public final int getY() {
        return sprite.y;
    }

    public final int getCenterY() {
        return sprite.y - (sprite.getHeight() >> 1);
    }

    public final int getLabelX() {
        return sprite.x;
    }

    public final int getLabelY() {
        return sprite.y - sprite.getHeight() - 4;
    }

    public final int getHp() {
        return stats != null ? stats.hp : hp;
    }

    public final void setFacing(byte f) {
        facing = f;
    }

    public final void setVelocity(int vx, int vy) {
        velX = vx;
        velY = vy;
        // A flyer has no gravity to bring it down: it is never airborne.
        if (vy != 0 && !flying) {
            airborne = true;
            actionState = 2;
            playAnimation(facing == 2 ? 2 : 3);
        }
    }

    public final void walkLeft(boolean on) {
        walk(on, (byte) 2);
    }

    public final void walkRight(boolean on) {
        walk(on, (byte) 3);
    }

    private final void walk(boolean on, byte side) {
        if (on) {
            walkingLeft = side == 2;
            walkingRight = side == 3;
            facing = side;
            moving = true;
            if (actionState == 1) {
                playAnimation(side == 2 ? 0 : 1);
            }
            return;
        }
        if (side == 2) {
            walkingLeft = false;
        } else {
            walkingRight = false;
        }
        if (!walkingLeft && !walkingRight && actionState == 1) {
            stop();
        }
    }

    /** Keeps walking the way it faces. */
    public final void walkOn() {
        walk(true, facing);
    }

    public final void stop() {
        walkingLeft = false;
        walkingRight = false;
        moving = false;
        velX = 0;
        if (!airborne) {
            actionState = 1;
        }
        playStandAnim();
    }

    public final void attack() {
        walkingLeft = false;
        walkingRight = false;
        velX = 0;
        actionState = 3;
        hitDone = false;
        activate();
    }

    /** The step's blow is spent: the next step may hit again. */
    public final void endAttack() {
        hitDone = false;
    }

    public final void playAnimation(int id) {
        sprite.setAnimId(id);
    }

    public final void syncPosition(int x, int y) {
        sprite.x = x;
        sprite.y = y;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean b) {
        active = b;
    }

    public boolean isTargetable() {
        return active;
    }

    public final boolean isAirborne() {
        return airborne;
    }

    /** True while the death action plays. */
    public final boolean isDying() {
        return action != null && action.type == 8;
    }

    public final void release(Actor held) {
        if (held.holder == this) {
            held.holder = null;
        }
    }

    /**
     * Death (8) and item use (28) play their animation; a hit reaction stops an attack, takes the
     * keys for its time (300 ms at least) and leaves the actor weakened when it has a duration.
     */
    public final void applyAction(ActionCommand cmd) {
        action = cmd;
        actionEnd = Clock.getTime() + cmd.duration;
        switch (cmd.type) {
            case 8:
                playAnimation(facing == 2 ? 6 : 7);
                inputEnabled = false;
                return;
            case 28:
                playAnimation(facing == 2 ? 8 : 9);
                return;
            default:
                if (actionState == 3) {
                    advanceFrame(true);
                }
                canAct = false;
                inputEnabled = false;
                weakened = cmd.duration > 0;
                actionEnd = Clock.getTime() + Math.max(cmd.duration, 300);
                playAnimation(facing == 2 ? 4 : 5);
        }
    }

    public final void clearActions() {
        action = null;
        weakened = false;
        canAct = true;
        inputEnabled = true;
    }

    /**
     * A blow from another actor: each action of the blow scales the damage by its power, pushes
     * away from the attacker, and one with a duration seizes this actor for that time.
     */
    public final void takeHit(Actor from, int damage, ActionCommand[] cmds) {
        int dir = from == null || from.getX() <= getX() ? 1 : -1;
        for (int i = 0; cmds != null && i < cmds.length; i++) {
            if (cmds[i] == null) {
                continue;
            }
            damage = damage * cmds[i].power / 100;
            applyAction(cmds[i]);
            if (cmds[i].duration > 0) {
                holder = from;
            }
            setVelocity(dir * cmds[i].dx, -cmds[i].dy);
        }
        if (stats != null) {
            stats.hp -= damage;
        } else {
            hp -= damage;
        }
        if (getHp() <= 0 && active) {
            die();
        }
    }

    /** An attack point of the animation (relative to the feet) was reached. */
    public final void onHit(int point, int x, int y) {
        if (actionState == 3 && !hitDone && active) {
            hitDone = world.strike(this, sprite.x + x, sprite.y + y);
        }
    }

    public final void onAnimationEnd() {
        if (actionState == 3 && active) {
            advanceFrame(false);
        }
    }

    /** One tick: the action's time, walking, gravity, landing and the animation. */
    public void update() {
        if (action != null && Clock.getTime() >= actionEnd) {
            action = null;
            canAct = true;
            inputEnabled = true;
            weakened = false;
            if (holder != null) {
                holder.release(this);
            }
            onEnd();
            if (active && actionState == 1 && !moving) {
                playStandAnim();
            }
        }
        if (active) {
            move();
        }
        sprite.update();
    }

    private final void move() {
        int y = sprite.y;
        int dx = velX;
        if (canAct && moving && walkingLeft) {
            dx = -speed;
        } else if (canAct && moving && walkingRight) {
            dx = speed;
        }
        // Pixel by pixel, up to the tile beside him.
        for (int s = dx < 0 ? -1 : 1; dx != 0 && !blocked(s); dx -= s) {
            sprite.x += s;
        }
        blockedLeft = blocked(-1);
        blockedRight = blocked(1);
        if (!airborne) {
            velX /= 2;
        }
        if (flying || velY == 0 && !airborne && world.isSolid(sprite.x, y)) {
            sprite.y += verticalSpeed;
            idle();
            return;
        }
        airborne = true;
        velY = Math.min(velY + 2, 12);
        int ny = y + velY;
        if (velY > 0 && world.isSolid(sprite.x, ny)) {
            sprite.y = ny & ~15;
            velY = 0;
            velX = 0;
            airborne = false;
            if (actionState == 2) {
                actionState = 1;
                // He stands; keys still held (or a creature's AI) walk him on.
                stop();
            }
            onLanded(true);
        } else if (velY < 0 && world.isSolid(sprite.x, ny - 40)) {
            velY = 0;
        } else {
            sprite.y = ny;
        }
    }

    /** Whether the stage is solid just beside his body (16 pixels wide), to the left (side -1) or right. */
    private final boolean blocked(int side) {
        int x = sprite.x + (side < 0 ? -9 : 8);
        return world.isSolid(x, sprite.y - 1) || world.isSolid(x, sprite.y - 24);
    }

    private final void idle() {
        if (actionState == 1 && !moving) {
            if (++stateTimer == IDLE_TICKS) {
                onIdle();
            }
        } else {
            stateTimer = 0;
        }
    }
}
