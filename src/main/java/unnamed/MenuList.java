/*
 * Keeps MenuItem entries in the order added, with one selected index that wraps at both ends.
 * select hands the entry's id to that entry's own listener. paint draws each entry in its selected
 * or plain look, plus the optional cursor.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu's list of image entries, with the cursor beside the selected one.
 */
public final class MenuList {

    public Cursor cursor;
    private Vector items = new Vector();
    private int selected;

    public final void add(MenuItem item) {
        items.addElement(item);
    }

    public final void setSelected(int index) {
        selected = index;
    }

    public final void moveUp() {
        int n = items.size();
        selected = (selected + n - 1) % n;
    }

    public final void moveDown() {
        selected = (selected + 1) % items.size();
    }

    public final void select() {
        MenuItem item = (MenuItem) items.elementAt(selected);
        item.listener.onSelect(item.id);
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < items.size(); i++) {
            ((MenuItem) items.elementAt(i)).paint(g, i == selected);
        }
        if (cursor != null) {
            MenuItem item = (MenuItem) items.elementAt(selected);
            // The cursor sits left of the selected entry with a 2-pixel gap, top-aligned to it.
            cursor.draw(g, item.x - cursor.width - 2, item.y);
        }
    }
}
