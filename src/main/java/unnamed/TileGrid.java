package unnamed;

/**
 * The stage's grid of 16-pixel tiles: its solid ground, and the tiles that stage objects mark.
 */
public final class TileGrid {
    public final int cols;
    public final int rows;
    public final byte[] tiles;
    private final boolean[] marks;

    public TileGrid(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
        tiles = new byte[cols * rows];
        marks = new boolean[cols * rows];
    }

    /** Marks or clears columns c0..c1 of rows r0..r1, both ends included. */
    public final void setRange(int c0, int r0, int c1, int r1, boolean on) {
        for (int r = Math.max(r0, 0); r <= r1 && r < rows; r++) {
            for (int c = Math.max(c0, 0); c <= c1 && c < cols; c++) {
                marks[r * cols + c] = on;
            }
        }
    }

    /** Beside and below the stage is solid, above it is open. */
    public final boolean isSolid(int px, int py) {
        int c = px >> 4;
        int r = py >> 4;
        if (px < 0 || c >= cols || r >= rows) {
            return true;
        }
        if (py < 0) {
            return false;
        }
        return tiles[r * cols + c] != 0 || marks[r * cols + c];
    }
}
