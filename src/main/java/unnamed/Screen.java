package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

import com.MainMIDlet;

/**
 * The screen manager: the current screen, the pages opened over it, the dialog, the music and the
 * phone keys mapped to the game's key codes (table in README).
 */
public final class Screen {
    public static boolean soundOn = true;
    /** This game has no shop. */
    public static boolean shopDisabled = true;
    private static Game game;
    private static Screenable current;
    private static final Vector pages = new Vector();
    private static final Vector held = new Vector();
    private static MenuList menu;
    private static Screenable dialogOwner;
    private static TextLine[] dialogLines;
    private static byte dialogType;
    private static boolean dirty;
    private static boolean busy;
    private static javax.microedition.media.Player music;

    public static final void init(Game g) {
        game = g;
    }

    /** Leaves the current screen and loads s: steps 0..9 until one returns true. */
    public static final void show(Screenable s) {
        if (current != null) {
            current.release();
        }
        pages.removeAllElements();
        dialogOwner = null;
        current = s;
        for (int step = 0; step < 10 && !s.loadStep(step); step++) {
        }
        setDirty(true);
    }

    public static final void showGame() {
        Game.world = new GameWorld(game);
        show(Game.world);
    }

    /** Opens a page over the current screen: it takes the keys until restoreMenu closes it. */
    public static final void open(Screenable page) {
        pages.addElement(page);
        setDirty(true);
    }

    public static final boolean isOpen(Screenable page) {
        return pages.contains(page);
    }

    /** Closes the top page: the one below, or the screen, has the keys again. */
    public static final void restoreMenu() {
        if (!pages.isEmpty()) {
            pages.removeElementAt(pages.size() - 1);
        }
        setDirty(true);
    }

    public static final void clearMenu() {
        menu = null;
    }

    /** The list that a tap on the screen selects from. */
    public static final void setMenu(MenuList list) {
        menu = list;
    }

    /**
     * Closes the top page; on the main menu it is the way out: the exit prompt leads to the
     * more-games page, and that page ends the MIDlet.
     */
    public static final void goBack() {
        if (!pages.isEmpty()) {
            restoreMenu();
        } else if (current instanceof MainMenuScreen) {
            MainMenuScreen m = (MainMenuScreen) current;
            if (m.screenState == 8) {
                m.screenState = 9;
            } else {
                MainMIDlet.midlet.destroyApp(true);
                MainMIDlet.midlet.notifyDestroyed();
            }
        }
        setDirty(true);
    }

    public static final void setDirty(boolean d) {
        dirty = d;
    }

    /** True once after each change: a tick, a key, a dialog; while a dialog waits nothing moves. */
    public static final boolean takeDirty() {
        boolean d = dirty;
        dirty = false;
        return d;
    }

    /** While busy the top page covers the screen, and what lies below is not painted. */
    public static final void setBusy(boolean b) {
        busy = b;
    }

    /** Shows lines in a box; keys 17 and 18 close it and answer owner.onSoftKey(0 or 1, type). */
    public static final void showDialog(Screenable owner, String[] lines, byte type) {
        dialogOwner = owner;
        dialogLines = TextLine.wrap(lines, 200, 0xffffff, 0, 1, GameUtil.textStyle);
        dialogType = type;
        setDirty(true);
    }

    public static final Screenable top() {
        return pages.isEmpty() ? current : (Screenable) pages.lastElement();
    }

    public static final void update() {
        Screenable top = top();
        if (top == null || dialogOwner != null) {
            return;
        }
        for (int i = 0; i < held.size(); i++) {
            top.onKeyHeld(((Integer) held.elementAt(i)).intValue());
        }
        top.update();
        dirty = true;
    }

    public static final void paint(Graphics g) {
        if (current == null) {
            return;
        }
        if (!busy || pages.isEmpty()) {
            ((Drawable) current).paint(g);
        }
        for (int i = busy ? pages.size() - 1 : 0; i < pages.size(); i++) {
            ((Drawable) pages.elementAt(i)).paint(g);
        }
        if (dialogOwner != null) {
            int h = dialogLines.length * (TextLine.lineHeight() + 4) + 16;
            int y = (320 - h) / 2;
            g.setColor(0x202040);
            g.fillRect(10, y, 220, h);
            g.setColor(0xffffff);
            g.drawRect(10, y, 219, h - 1);
            for (int i = 0; i < dialogLines.length; i++) {
                dialogLines[i].draw(g, 20, y + 8 + i * (TextLine.lineHeight() + 4));
            }
            drawSoftKey(g, 0, true);
            drawSoftKey(g, 1, false);
        }
    }

    /** which 0 is 确定, 1 返回; left puts it in the bottom-left corner, else bottom-right. */
    public static final void drawSoftKey(Graphics g, int which, boolean left) {
        String label = which == 0 ? "确定" : "返回";
        int w = GameUtil.font.stringWidth(label) + 8;
        int x = left ? 0 : 240 - w;
        g.setColor(0x202040);
        g.fillRect(x, 320 - GameUtil.softKeyHeight, w, GameUtil.softKeyHeight);
        g.setColor(0xffffff);
        g.setFont(GameUtil.font);
        g.drawString(label, x + 4, 320 - GameUtil.softKeyHeight + 1, Graphics.TOP | Graphics.LEFT);
    }

    public static final void keyPressed(int key) {
        setDirty(true);
        if (dialogOwner != null) {
            if (key == 17 || key == 18) {
                Screenable owner = dialogOwner;
                dialogOwner = null;
                owner.onSoftKey(key - 17, dialogType);
            }
            return;
        }
        Integer k = new Integer(key);
        if (!held.contains(k)) {
            held.addElement(k);
        }
        if (top() != null) {
            top().onKeyPressed(key);
        }
    }

    public static final void keyReleased(int key) {
        held.removeElement(new Integer(key));
        if (top() != null) {
            top().onKeyReleased(key);
        }
    }

    /** A tap on the bottom corners is a soft key; elsewhere its press selects from the list on screen. */
    public static final int mapPointer(int x, int y, boolean pressed) {
        if (y >= 320 - GameUtil.softKeyHeight * 2 && (x < 80 || x >= 160)) {
            return x < 80 ? 17 : 18;
        }
        if (menu != null && top() == current && dialogOwner == null) {
            if (pressed) {
                menu.select();
            }
            return -1;
        }
        return 19;
    }

    /** The game's code of a phone key, or -1. */
    public static final int mapKey(int keyCode, int gameAction) {
        switch (keyCode) {
            case Canvas.KEY_NUM0:
                return 0;
            case Canvas.KEY_NUM1:
                return 2;
            case Canvas.KEY_NUM3:
                return 4;
            case Canvas.KEY_POUND:
                return 12;
            case Canvas.KEY_STAR:
                return 10;
            case Canvas.KEY_NUM2:
                return 13;
            case Canvas.KEY_NUM8:
                return 14;
            case Canvas.KEY_NUM4:
                return 15;
            case Canvas.KEY_NUM6:
                return 16;
            case Canvas.KEY_NUM5:
                return 19;
            case -6:
                return 17;
            case -7:
                return 18;
        }
        switch (gameAction) {
            case Canvas.UP:
                return 13;
            case Canvas.DOWN:
                return 14;
            case Canvas.LEFT:
                return 15;
            case Canvas.RIGHT:
                return 16;
            case Canvas.FIRE:
                return 19;
        }
        return -1;
    }

    /** Plays the music in a loop while sound is on; a phone without MIDI only logs it. */
    public static final void playMusic() {
        if (!soundOn) {
            return;
        }
        try {
            if (music == null) {
                music = Manager.createPlayer(GameUtil.openResource("/res/music/bg.mid"), "audio/midi");
                music.setLoopCount(-1);
            }
            music.start();
        } catch (Exception e) {
            System.out.println("no music: " + e);
            music = null;
        }
    }

    public static final void stopMusic() {
        if (music != null) {
            music.close();
            music = null;
        }
    }
}
