package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The player's spirit: it floats behind his head and follows him, and on key 0 (or fire while
 * transformed) it flies off as its skill, hurting the creatures it reaches, then comes back. Its
 * record (Game.getSkillData) holds its animation and one skill row {skillId, animation, damage,
 * mpCost, speed}.
 */
public final class SkillEffect {
    public static final int offsetY = -48;
    public int skillType;
    public byte facing = 3;
    /** A creature seizing the player when the spirit was sent: it is hit first. */
    public Actor holder;
    public AnimatedSprite sprite;
    private final Player owner;
    private final GameWorld world;
    private int[] skill;
    private int targetX;
    private int targetY;
    private boolean moving;
    private boolean flying;
    private int direction;

    public SkillEffect(Player owner, GameWorld world, int skillType) {
        this.owner = owner;
        this.world = world;
        this.skillType = skillType;
    }

    /** Behind the player: on his right when he faces left. */
    public static final int offsetX(byte facing) {
        return facing == 2 ? 16 : -16;
    }

    public final void setData(SkillInfo data) {
        sprite = Actor.createSprite(data, world);
        skill = data.skills[0];
    }

    public final void face(byte f) {
        facing = f;
    }

    /** Where it floats to; now puts it there at once. */
    public final void place(int x, int y, boolean now) {
        targetX = x;
        targetY = y;
        if (now) {
            sprite.x = x;
            sprite.y = y;
        }
    }

    public final void refresh() {
        if (!flying) {
            sprite.setAnimId(facing == 2 ? 0 : 1);
        }
    }

    public final void beginMove(byte dir) {
        moving = true;
        face(dir);
    }

    public final void endMove(byte dir) {
        moving = false;
    }

    public final boolean isFlying() {
        return flying;
    }

    /** Flies off from (xp, yp) the way it faces. */
    public final void launch(int xp, int yp) {
        flying = true;
        direction = facing == 2 ? -1 : 1;
        sprite.x = xp;
        sprite.y = yp;
        sprite.setAnimId(facing == 2 ? 2 : 3);
    }

    /** Key 0 sends it when he has the MP, which it costs; false, and nothing sent, otherwise. */
    public final boolean trigger(int key) {
        if (key != 0 || flying || owner.stats.mp < skill[3]) {
            return false;
        }
        owner.stats.mp -= skill[3];
        owner.startSkillAt(owner.getX(), owner.getY() - 20);
        return true;
    }

    public final void update() {
        if (flying && holder != null) {
            // The player hands over his holder after the launch: it is struck on the first tick.
            holder.takeHit(owner, skill[2], null);
            holder = null;
        }
        if (flying) {
            sprite.x += direction * skill[4];
            if (world.hitCreatures(sprite.x - 8, sprite.y - 4, 16, 8, skill[2]) || world.isSolid(sprite.x, sprite.y)) {
                flying = false;
                refresh();
            }
        } else {
            // Walking (8) and jumping he moves fast: it keeps up with him.
            int step = moving ? 16 : 8;
            sprite.x += Math.max(-step, Math.min(step, targetX - sprite.x));
            sprite.y += Math.max(-step, Math.min(step, targetY - sprite.y));
        }
        sprite.update();
    }

    public final void paint(Graphics g, int ox, int oy) {
        sprite.drawSprite(g, ox, oy);
    }

    public final void dispose() {
        flying = false;
        holder = null;
    }
}
