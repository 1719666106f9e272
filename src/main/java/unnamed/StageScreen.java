/*
 * Ties a stage sprite to a three-state screen that starts cleared if Game.stageCleared already
 * records the stage. Confirming while waiting marks the stage cleared in that shared table and
 * switches to the cleared pose. The cells are drawn only while waiting, and the screen reports
 * ready only while open.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StageScreen extends Interactable implements ScreenListener {
  // 0 = open, 1 = cleared, 2 = waiting for confirmation
  private int state;

  public Cell[] cells;

  /**
   * The index is stageId - 1, so stage 3 uses slot 2. A stageId of 0 or less gives a negative
   * index that skips the table and starts open.
   */
  public StageScreen(Sprite sprite, GameWorld world, int stageId) {
    super(sprite, world);
    this.loop = true;
    this.ready = false;
    this.sprite.owner = this;
    this.index = stageId - 1;
    if (this.index >= 0) {
      if (Game.stageCleared[this.index]) {
        this.setState(1);
        return;
      }
    }
    this.setState(0);
  }

  public final void drawStage(Graphics g, int ox, int oy) {
    if (!this.hidden) {
      this.sprite.drawSprite(g, ox, oy);
    }
  }

  public final void onShow() {
  }

  public final void onHide() {
  }

  public final void onFocus(boolean f) {
  }

  public final void onPause(boolean p) {
  }

  public final void onConfirm() {
    // Only the waiting state responds. A negative index changes the state without recording
    // anything.
    if (this.state == 2) {
      if (this.index >= 0) {
        Game.stageCleared[this.index] = true;
      }
      this.setState(1);
    }
  }

  public final void drawCells(int mode, int ox, int oy) {
    if (this.state == 2) {
      // Cells are drawn only while waiting, shifted by the screen's own offsets.
      this.renderer.renderCells(this.cells, ox + this.getOffsetX(), oy + this.getOffsetY());
    }
  }

  public final boolean isReady() {
    if (this.state == 0) {
      return true;
    }
    return false;
  }

  /**
   * The state numbers do not match the pose numbers: cleared (1) plays pose 2 and waiting (2)
   * plays pose 1.
   */
  public final void setState(int state) {
    this.state = state;
    switch (state) {
      case 0: {
        this.playPose(0);
      }
        break;
      case 2: {
        this.playPose(1);
      }
        break;
      case 1: {
        this.playPose(2);
      }
        break;
    }
  }

  public final void onUpdate() {
  }
}
