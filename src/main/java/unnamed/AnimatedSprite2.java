/*
 * Animates a horizontal strip of equal-width frames. setFrames must run before drawing or any size
 * query, because it stores the image and divides its width by the frame count. drawSprite picks
 * its draw calls by frameMode and then calls advanceFrame. advanceFrame steps the frame index by
 * wall-clock time, so the animation moves only while the sprite is drawn. Hit tests and every
 * width or height getter report one frame's size, not the whole strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite2 extends Sprite {
  private Image frameImage;

  private byte frameMode;

  private byte frameCount;

  private int frameWidth;

  private int frameHeight;

  private int currentFrame;

  private long lastFrameTime;

  private long frameDelay = 200;

  /**
   * A count of zero or less is raised to 1, so the width division never divides by zero. For
   * example, a 96-pixel-wide image with count 3 gives frames 32 pixels wide.
   */
  public final void setFrames(Image img, byte mode, byte count) {
    this.frameImage = img;
    this.frameMode = mode;
    this.frameCount = count;
    if (this.frameCount <= 0) {
      this.frameCount = 1;
    }
    this.frameWidth = img.getWidth() / this.frameCount;
    this.frameHeight = img.getHeight();
  }

  /**
   * The hit box is one frame's size at x/y.
   */
  public final boolean hitTest(int x, int y, int w, int h) {
    return GameUtil.intersects(this.x, this.y, this.frameWidth, this.frameHeight, x, y, w, h);
  }

  public final void drawSprite(Graphics g, int ox, int oy) {
    if (!this.visible || !this.active) {
      return;
    }
    // Modes 0, 1 and 2 call drawFrame, and modes 1 and 2 then call drawTiles with 2 or 1. Modes 3
    // and 4 in the next chain call only drawTiles. Any other mode draws nothing but still advances
    // the frame.
    if (this.frameMode == 0) {
      GameUtil.drawFrame(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight,
          this.currentFrame, 1);
    } else if (this.frameMode == 1) {
      GameUtil.drawFrame(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight,
          this.currentFrame, 1);
      GameUtil.drawTiles(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight, 2,
          this.currentFrame, 0);
    } else if (this.frameMode == 2) {
      GameUtil.drawFrame(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight,
          this.currentFrame, 1);
      GameUtil.drawTiles(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight, 1,
          this.currentFrame, 0);
    }
    // This chain is separate from the one above, but the mode values do not overlap, so at most
    // one branch of all five runs.
    if (this.frameMode == 3) {
      GameUtil.drawTiles(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight, 2,
          this.currentFrame, 0);
    } else if (this.frameMode == 4) {
      GameUtil.drawTiles(g, this.frameImage, this.x + ox, this.y + oy, this.frameWidth, this.frameHeight, 1,
          this.currentFrame, 0);
    }
    // A hidden or inactive sprite returns before this point, so its frame stays fixed until it is
    // drawn again.
    this.advanceFrame();
  }

  @Override
  public final int getCurrentFrame() {
    return this.currentFrame;
  }

  /**
   * The frame advances only when strictly more than frameDelay ms have passed. With the 200 ms
   * default, a draw at 201 ms moves the frame and a draw at 200 ms does not. Past the last frame
   * the index wraps to 0. The index moves at most one step per call, however long the gap.
   */
  private final void advanceFrame() {
    if (this.frameCount <= 1) {
      return;
    }
    long now = System.currentTimeMillis();
    if (now - this.lastFrameTime > this.frameDelay) {
      this.lastFrameTime = System.currentTimeMillis();
      this.currentFrame++;
      if (this.currentFrame >= this.frameCount) {
        this.currentFrame = 0;
      }
    }
  }

  public final void tick() {
  }

  public final int getY() {
    return this.y;
  }

  public final int getX() {
    return this.x;
  }

  public final int getWidth() {
    return this.frameWidth;
  }

  public final int getHeight() {
    return this.frameHeight;
  }

  /**
   * The argument is ignored. Resetting the timer means frame 0 is shown for a full delay before
   * the first step.
   */
  public final void restartAnimation(int k) {
    this.lastFrameTime = System.currentTimeMillis();
    this.currentFrame = 0;
  }

  /**
   * Places the sprite so that its right edge lands on the given x. For example, x 100 with
   * 32-pixel frames stores 68.
   */
  public final void setBottomX(int x) {
    this.x = x - this.frameWidth;
  }

  public final int getDrawY() {
    return this.y;
  }

  public final int getDrawX() {
    return this.x;
  }

  /**
   * Both anchor getters return 0 for every mode, so drawing starts at the sprite's top-left
   * corner.
   */
  public final int getAnchorX(int mode) {
    return 0;
  }

  public final int getAnchorY(int mode) {
    return 0;
  }

  public final int getSpriteWidth() {
    return this.frameWidth;
  }

  public final int getSpriteHeight() {
    return this.frameHeight;
  }

  public final int getPadding() {
    return 0;
  }
}
