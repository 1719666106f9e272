package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The animated marker beside the selected menu entry: a strip of frames, one step per draw.
 */
public final class Cursor {

    public int width;
    private Image img;
    private int frames;
    private int dx;
    private int dy;
    private int frame;

    public Cursor(Image img, int frames, int dx, int dy) {
        this.img = img;
        this.frames = frames;
        this.dx = dx;
        this.dy = dy;
        width = img.getWidth() / frames;
    }

    public final void reset() {
        frame = 0;
    }

    public final void draw(Graphics g, int x, int y) {
        GameUtil.drawTiles(g, img, x + dx, y + dy, width, img.getHeight(), Sprite.TRANS_NONE, frame, 0);
        frame = (frame + 1) % frames;
    }
}
