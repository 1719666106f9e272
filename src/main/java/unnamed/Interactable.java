package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A stage object on an AnimatedSprite2. Its poses are the images the world loaded for its sprite
 * (pose n is the image /res/map/&lt;prefix&gt;n.png). The world drives it: onShow/onHide as it
 * enters or leaves the view, onFocus as the player touches or leaves it, onPause with the world,
 * onConfirm when the player's attack reaches it, isReady each tick, drawCells after the sprites.
 */
public abstract class Interactable {
    public Sprite sprite;
    /** Draws the object's cells and holds the grid it marks. */
    public GameWorld renderer;
    /** Told when a confirm changed the object. */
    public GameWorld listener;
    /** Whether the pose plays on. */
    public boolean loop;
    /**
     * Set once a pose that does not loop has played through; it stays set through the looping poses
     * that follow, until such a pose starts again.
     */
    public boolean ready;
    /** Out of the view. */
    public boolean hidden = true;
    public int index;
    private final Image[] poses;
    private int lastFrame;

    public Interactable(Sprite sprite, GameWorld world) {
        this.sprite = sprite;
        this.renderer = world;
        this.listener = world;
        this.poses = world.getPoses(sprite);
    }

    public abstract void onShow();

    public abstract void onHide();

    public abstract void onFocus(boolean f);

    public abstract void onPause(boolean p);

    public abstract void onConfirm();

    public abstract void drawCells(int mode, int ox, int oy);

    public abstract boolean isReady();

    public abstract void setState(int state);

    public void playPose(int n) {
        showPose(n, 0);
    }

    /** Shows the pose image in that drawing mode of AnimatedSprite2, from its first frame. */
    protected final void showPose(int pose, int mode) {
        AnimatedSprite2 s = (AnimatedSprite2) sprite;
        Image img = poses[pose];
        s.setFrames(img, (byte) mode, (byte) (img.getWidth() / s.getWidth()));
        s.restartAnimation(pose);
        ready = ready && loop;
        lastFrame = 0;
    }

    /** True once when the pose has played through to its first frame again. */
    public final boolean poseEnded() {
        int f = sprite.getCurrentFrame();
        boolean ended = f < lastFrame;
        lastFrame = f;
        return ended;
    }

    /** Moves the sprite to (x, y), or by (x, y) when relative. */
    public final void handlePointer(int x, int y, boolean relative) {
        sprite.x = relative ? sprite.x + x : x;
        sprite.y = relative ? sprite.y + y : y;
    }

    public final int getOffsetX() {
        return sprite.getX();
    }

    public final int getOffsetY() {
        return sprite.getY();
    }

    /** Whether the player's body, with a reach of 16 pixels each side, meets the visible object. */
    public static final boolean overlaps(Player player, Interactable object) {
        Sprite s = object.sprite;
        return s.visible && ((AnimatedSprite2) s).hitTest(player.getX() - 24, player.getY() - 40, 48, 40);
    }
}
