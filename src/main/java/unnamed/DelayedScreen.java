/*
 * Runs a four-state cycle for a sprite. State 0 loops pose 0, state 1 plays pose 1 once using the
 * walk pose and offset, and state 2 loops pose 2. State 3 hides the sprite and records the time.
 * onConfirm moves the cycle from 0 to 1 (only when readyState is nonzero) and from 2 to 3. While
 * in state 3, each isReady call checks the timeout. Once it passes, the pointer moves to the reset
 * point, the walk pose is restored, the state returns to 0 and the sprite is shown again.
 */
package unnamed;

public final class DelayedScreen extends GameScreen {
  public DelayedScreen(Sprite sprite, GameWorld world) {
    super(sprite, world);
    this.setState(0);
  }

  public final void onShow() {
  }

  public final void onHide() {
  }

  /**
   * When readyState is 1, the screen is forced into state 2. If it is already there, the pose is
   * not restarted.
   */
  public final void handleReady() {
    if (this.readyState == 1) {
      if (this.state != 2) {
        this.setState(2);
      }
    }
  }

  /**
   * Leaving is allowed only while the sprite is visible and has a positive width.
   */
  public final boolean canLeave() {
    if (this.sprite.visible && this.sprite.getWidth() > 0) {
      return true;
    }
    return false;
  }

  public final void onFocus(boolean f) {
    if (this.readyState == 1) {
      if (this.ready) {
        this.setState(2);
      }
    }
  }

  /**
   * The argument is ignored, and mode is set to 3 on every pause.
   */
  public final void onPause(boolean p) {
    this.mode = 3;
  }

  public final void setState(int state) {
    this.state = state;
    switch (state) {
      case 0: {
        this.loop = true;
        this.playPose(0);
      }
        break;
      case 1: {
        this.loop = false;
        this.pose = this.walkPose;
        this.offset = this.walkOffset;
        this.mode = 3;
        this.playPose(1);
      }
        break;
      case 2: {
        this.offset = 0;
        this.pose = 0;
        this.loop = true;
        this.playPose(2);
      }
        break;
      case 3: {
        // hidden until the timeout has passed
        this.sprite.visible = false;
        this.stateStartTime = Clock.getTime();
      }
        break;
    }
  }

  /**
   * The elapsed time must strictly exceed timeoutMs. Because this runs only from isReady, the
   * sprite stays hidden until something polls isReady.
   */
  private final void checkTimeout() {
    if (Clock.getTime() - this.stateStartTime > this.timeoutMs) {
      this.handlePointer(this.resetX, this.resetY, false);
      this.pose = this.walkPose;
      this.offset = this.walkOffset;
      this.setState(0);
      // setState(0) does not touch visibility, so the sprite must be shown here after the state
      // change.
      this.sprite.visible = true;
    }
  }

  public final void onConfirm() {
    switch (this.state) {
      case 0: {
        if (this.readyState != 0) {
          this.setState(1);
        }
      }
        return;
      case 1: {
      }
        return;
      case 2: {
        this.enterWaiting();
      }
        break;
    }
  }

  public final void drawCells(int mode, int ox, int oy) {
  }

  public final boolean isReady() {
    if (this.state != 3) {
      return true;
    }
    this.checkTimeout();
    return false;
  }

  public final void enterWaiting() {
    this.setState(3);
  }

  public final void onRelease() {
  }

  public final void onPress(int x, int y) {
    this.handlePointer(x, y, false);
  }
}
