/*
 * Draws one row of a vertical image strip at its position, switching to a second strip when
 * selected. MenuList calls its listener with id when the entry is chosen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A main-menu entry: a row of an image strip, and the same row of the selected look.
 */
public final class MenuItem {

    public int id;
    public int x;
    public int y;
    public int height;
    public ItemListener listener;
    private Image img;
    private int row;
    private Image selImg;
    private int selRow;
    private int selHeight;

    public MenuItem(int id, ItemListener listener, Image img, int row, int rows, Image selImg, int selRow) {
        this.id = id;
        this.listener = listener;
        this.img = img;
        this.row = row;
        this.selImg = selImg;
        this.selRow = selRow;
        // Both strips are divided by the same rows count; example: a 300-pixel strip with 10 rows
        // gives 30-pixel rows, and row 3 is the band from 90 to 120.
        height = img.getHeight() / rows;
        selHeight = selImg.getHeight() / rows;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void paint(Graphics g, boolean selected) {
        if (selected) {
            GameUtil.drawTiles(g, selImg, x, y, selImg.getWidth(), selHeight, Sprite.TRANS_NONE, selRow, 0);
        } else {
            GameUtil.drawTiles(g, img, x, y, img.getWidth(), height, Sprite.TRANS_NONE, row, 0);
        }
    }
}
