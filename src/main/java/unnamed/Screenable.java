package unnamed;

/**
 * A screen or page driven by Screen: keys arrive as the codes in README's key table.
 */
public interface Screenable {
    void update();

    /** A key that is still held down this frame. */
    void onKeyHeld(int key);

    boolean onKeyPressed(int key);

    boolean onKeyReleased(int key);

    /** Loading runs steps 0..9 until one returns true. */
    boolean loadStep(int step);

    void release();

    /** The answer to a dialog this screen opened: key 0 left soft, 1 right soft. */
    void onSoftKey(int key, byte type);
}
