package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something Screen paints: a screen or a page.
 */
public interface Drawable {
    void paint(Graphics g);
}
