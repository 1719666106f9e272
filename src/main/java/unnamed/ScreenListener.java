package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A stage object that updates and draws itself: the world calls onUpdate each tick and drawStage
 * instead of drawing its sprite.
 */
public interface ScreenListener {
    void onUpdate();

    void drawStage(Graphics g, int ox, int oy);
}
