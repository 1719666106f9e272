/*
 * Walks an int array of key codes with a cursor. hasNext guards current, skip moves the cursor by
 * any count, and rewind returns it to the start. Two streams are equal when their arrays hold the
 * same codes, whatever their cursors.
 */
package unnamed;

/**
 * A row of key codes read one at a time: a scripted creature's stream, or a command's sequence.
 */
public final class KeyStream {
    public final int[] keys;
    private int pos;

    public KeyStream(int[] keys) {
        this.keys = keys;
    }

    public final boolean hasNext() {
        return pos < keys.length;
    }

    /**
     * Precondition: hasNext is true, or the array access throws.
     */
    public final int current() {
        return keys[pos];
    }

    public final void skip(int n) {
        pos += n;
    }

    public final void rewind() {
        pos = 0;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof KeyStream)) {
            return false;
        }
        int[] other = ((KeyStream) o).keys;
        if (other.length != keys.length) {
            return false;
        }
        for (int i = 0; i < keys.length; i++) {
            if (other[i] != keys[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal streams have arrays of the same length, so hashing by length agrees with equals.
     */
    public final int hashCode() {
        return keys.length;
    }
}
