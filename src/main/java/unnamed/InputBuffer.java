package unnamed;

/**
 * Collects keys until they spell one of the command bar's sequences.
 */
public final class InputBuffer {
    /** True right after a key completed a sequence; commandId is then its id. */
    public boolean complete;
    public int commandId = -1;
    private final GameWorld world;
    private final int[] typed = new int[16];
    private int length;

    public InputBuffer(GameWorld world) {
        this.world = world;
    }

    /**
     * Takes the stream's current key. True while the keys so far begin some sequence; false, and
     * the buffer empties, when they begin none.
     */
    public final boolean accept(KeyStream keys) {
        complete = false;
        typed[length++] = keys.current();
        KeyStream seq;
        for (int id = 0; (seq = world.commandBar.getSequence(id)) != null; id++) {
            if (startsWith(seq.keys)) {
                if (length == seq.keys.length) {
                    complete = true;
                    commandId = id;
                    length = 0;
                }
                return true;
            }
        }
        length = 0;
        return false;
    }

    private final boolean startsWith(int[] sequence) {
        if (length > sequence.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (typed[i] != sequence[i]) {
                return false;
            }
        }
        return true;
    }
}
