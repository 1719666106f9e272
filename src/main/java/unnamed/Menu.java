/*
 * Holds a string array, a selected index and a first-shown row. handleKey moves the selection with
 * wrap-around and answers 0 for confirm, -2 for back and -1 otherwise. scroll keeps the selection
 * inside the window of visibleRows rows that paint draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text menu: rows of strings, one selected, scrolled to stay in view.
 */
public final class Menu {

    public int visibleRows;
    public int selected;
    private int x;
    private int y;
    private String[] items;
    private int top;

    public final void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
    }

    public final void setItems(String[] items) {
        this.items = items;
        scroll();
    }

    /**
     * Example with 3 items: key 13 on row 0 gives (0+3-1)%3 = 2, the last row; adding n before
     * subtracting keeps the remainder from going negative.
     */
    public final int handleKey(int key) {
        int n = items.length;
        switch (key) {
            case 13:
                selected = (selected + n - 1) % n;
                scroll();
                return -1;
            case 14:
                selected = (selected + 1) % n;
                scroll();
                return -1;
            case 17:
            case 19:
                return 0;
            case 18:
                return -2;
        }
        return -1;
    }

    private final void scroll() {
        if (selected < top) {
            top = selected;
        } else if (selected >= top + visibleRows) {
            top = selected - visibleRows + 1;
        }
    }

    public final void paint(Graphics g) {
        int rowHeight = GameUtil.font.getHeight() + 4;
        int rowY = y;
        for (int i = top; i < items.length && i < top + visibleRows; i++) {
            // A lone row is not highlighted, since there is nothing to choose between.
            g.setColor(i == selected && items.length > 1 ? 0xC00000 : 0);
            g.drawString(items[i], x + 4, rowY, 0);
            rowY += rowHeight;
        }
    }
}
