/*
 * Builds the note names from resource lines keyed 0, 1, 2 and so on until a key is missing, and
 * shows them in a Menu sized to fit all of them. Each name is followed by its status text when
 * ItemNotePage has one. Confirming opens a fresh ItemNotePage for the selected index over this
 * list; back closes this page and unpauses the world. show may be called while already open, and
 * then it only rebuilds the rows.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The game menu: the paid notes of /res/data/note.txt with their status; an entry opens its page.
 */
public final class NoteList implements Drawable, Screenable {

    private Game game;
    private GameWorld world;
    private Menu menu;
    private String[] names;
    private String[] rows;

    public NoteList(Game game, GameWorld world) {
        this.game = game;
        this.world = world;
        ResourceLoader notes = ResourceLoader.load("/res/data/note.txt");
        Vector v = new Vector();
        String[] fields;
        // Field 1 of each line is the name; keys must run without gaps, since the first missing
        // one ends the list.
        for (int i = 0; (fields = notes.loadLines("" + i)) != null; i++) {
            v.addElement(fields[1]);
        }
        names = new String[v.size()];
        v.copyInto(names);
        rows = new String[names.length];
        menu = new Menu();
        menu.setBounds(10, 20, 220, 280);
        // Every note fits on screen at once, so the menu never needs to scroll.
        menu.visibleRows = names.length;
    }

    public final void show(int mode) {
        if (!Screen.isOpen(this)) {
            Screen.open(this);
        }
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rowText(i);
        }
        menu.setItems(rows);
        // mode picks the row the cursor starts on.
        menu.selected = mode;
    }

    // The menu shares the rows array, so changing an entry changes the shown text.
    public final void markRead(int id) {
        rows[id] = rowText(id);
    }

    private final String rowText(int i) {
        String status = ItemNotePage.getStatusText(i);
        return status == null ? names[i] : names[i] + " " + status;
    }

    public final boolean onKeyPressed(int key) {
        int result = menu.handleKey(key);
        if (result == 0) {
            // A new page each time: init keeps the message of the note opened before.
            ItemNotePage page = new ItemNotePage(game);
            page.noteList = this;
            page.init(menu.selected, 0, null);
            Screen.open(page);
        } else if (result == -2) {
            Screen.restoreMenu();
            world.setPaused(false);
        }
        // Every key counts as handled, including ones the menu ignores.
        return true;
    }

    public final void paint(Graphics g) {
        Game.background.draw(g, 0, 0, 240, 320);
        menu.paint(g);
        Screen.drawSoftKey(g, 0, true);
        Screen.drawSoftKey(g, 1, false);
    }

    public final void update() {
    }

    public final void onKeyHeld(int key) {
    }

    public final boolean onKeyReleased(int key) {
        return false;
    }

    public final boolean loadStep(int step) {
        return true;
    }

    public final void release() {
    }

    public final void onSoftKey(int key, byte type) {
    }
}
