/*
 * Keeps the 16-pixel tiles under its sprite marked in renderer.highlight, clearing the old range
 * before marking a new one whenever the sprite moves. Each state plays the pose of the same
 * number, and only states 0 and 1 mark the grid on entry. enterWaiting moves to state 2 and
 * onRelease to state 3. onConfirm then moves 2 to 0 or 3 to 1 and notifies any listener. The
 * screen always reports ready and never allows leaving.
 */
package unnamed;

public final class GridScreen extends GameScreen {
  /**
   * A value of -1 means no tile range is currently marked, so there is nothing to clear.
   */
  private int startCol = -1;

  private int startRow;

  private int endCol;

  private int endRow;

  public GridScreen(Sprite sprite, GameWorld world) {
    super(sprite, world);
    this.setState(0);
    this.ready = false;
    this.loop = true;
  }

  // marks the 16-pixel tiles covered by the sprite
  private final void updateGrid() {
    // The end tiles use x plus width, so a sprite ending on a tile boundary also covers the next
    // tile. For example, x 20, y 40, w 32 and h 16 mark columns 1 to 3 and rows 2 to 3. A sprite
    // of zero width marks nothing.
    int w = this.sprite.getWidth();
    if (w <= 0) {
      this.startCol = -1;
      return;
    }
    int spriteX = this.sprite.getX();
    int spriteY = this.sprite.getY();
    int h = this.sprite.getHeight();
    this.startCol = spriteX / 16;
    this.startRow = spriteY / 16;
    this.endCol = (spriteX + w) / 16;
    this.endRow = (spriteY + h) / 16;
    this.renderer.highlight.setRange(this.startCol, this.startRow, this.endCol, this.endRow, true);
  }

  public final void setState(int state) {
    this.state = state;
    switch (state) {
      case 0: {
        this.playPose(0);
        this.updateGrid();
      }
        break;
      case 1: {
        this.playPose(1);
        this.updateGrid();
      }
        break;
      // States 2 and 3 play their pose without marking tiles. onShow marks the tiles for these
      // states instead.
      case 2: {
        this.playPose(2);
      }
        break;
      case 3: {
        this.playPose(3);
      }
        break;
    }
  }

  public final void enterWaiting() {
    this.setState(2);
  }

  public final void onRelease() {
    this.setState(3);
  }

  public final void onPress(int x, int y) {
    // The old range must be cleared before moving, or the tiles at the previous position would
    // stay marked.
    if (this.startCol != -1) {
      this.renderer.highlight.setRange(this.startCol, this.startRow, this.endCol, this.endRow, false);
    }
    this.handlePointer(x, y, false);
    this.updateGrid();
  }

  public final void onShow() {
    switch (this.state) {
      case 2:
      case 3: {
        if (this.startCol != -1) {
          this.renderer.highlight.setRange(this.startCol, this.startRow, this.endCol, this.endRow, false);
        }
        this.updateGrid();
      }
        break;
    }
  }

  public final void onHide() {
  }

  public final void onFocus(boolean f) {
  }

  public final void onPause(boolean p) {
  }

  public final void onConfirm() {
    switch (this.state) {
      case 2: {
        this.setState(0);
        // The listener is optional and receives null as its argument.
        if (this.listener != null) {
          this.listener.onChanged(null);
        }
      }
        break;
      case 3: {
        this.setState(1);
        if (this.listener != null) {
          this.listener.onChanged(null);
        }
      }
        break;
    }
  }

  public final void drawCells(int mode, int ox, int oy) {
  }

  public final boolean isReady() {
    return true;
  }

  public final boolean canLeave() {
    return false;
  }

  public final void handleReady() {
  }
}
