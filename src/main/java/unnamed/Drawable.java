package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
    void paint(Graphics g);
}
