package unnamed;

/**
 * A stage object that the player can push and that can wait, walk and come back. The world calls
 * onPress while he pushes it and onRelease when he stops, enterWaiting when he leaves one that
 * cannot be left, handleReady when a pose that does not loop has played through, and moves it by
 * offset each tick while such a pose plays.
 */
public abstract class GameScreen extends Interactable {
    public int state;
    /** 1 when the object can be used (it walks when confirmed). */
    public int readyState;
    public int pose;
    public int walkPose;
    /** Pixels it moves each tick while a pose that does not loop plays (the walk). */
    public int offset;
    public int walkOffset;
    /** AnimatedSprite2's drawing mode for its poses. */
    public int mode;
    public long stateStartTime;
    public long timeoutMs;
    public int resetX;
    public int resetY;

    public GameScreen(Sprite sprite, GameWorld world) {
        super(sprite, world);
    }

    public abstract void enterWaiting();

    public abstract void onRelease();

    public abstract void onPress(int x, int y);

    public abstract boolean canLeave();

    public abstract void handleReady();

    public final void playPose(int n) {
        showPose(pose + n, mode);
    }
}
