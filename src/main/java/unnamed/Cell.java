package unnamed;

/**
 * One tile that a stage object draws beside itself: tile of the stage's tile sheet at (x, y) from
 * the object.
 */
public final class Cell {
    public final int x;
    public final int y;
    public final int tile;

    public Cell(int x, int y, int tile) {
        this.x = x;
        this.y = y;
        this.tile = tile;
    }
}
