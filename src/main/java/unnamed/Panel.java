/*
 * Each Panel adds itself to a static list when built, so clearAll can release every text scroller
 * and forget them all at once. setMode fills the scroller with the spirit tips for mode 1, or
 * otherwise with the MIDlet's name, vendor and version. The text sits inside a 10-pixel margin
 * that also leaves room for the soft key. paint draws a two-colour frame and then the text, and
 * handleKey answers -2 for back and 0 for anything else.
 */
package unnamed;

import com.MainMIDlet;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A framed page: the plain backdrop of the screens, and the main menu's Help and About text.
 */
public final class Panel {

    private static Vector panels = new Vector();
    private int x;
    private int y;
    private int w;
    private int h;
    private TextScroller scroller = new TextScroller();

    public Panel(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        panels.addElement(this);
    }

    public final void draw(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x8C6C3C);
        g.fillRect(x, y, w, h);
        g.setColor(0xE8D8A8);
        // The darker fill underneath shows as a 2-pixel border.
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
    }

    public final void setMode(int mode) {
        String[] text;
        if (mode == 1) {
            text = GameMessages.spiritTips;
        } else {
            text = new String[] {appProperty("MIDlet-Name"), appProperty("MIDlet-Vendor"),
                    appProperty("MIDlet-Version")};
        }
        scroller.setup(x + 10, y + 10, w - 20, h - 20 - GameUtil.softKeyHeight, text, 0, mode == 1 ? 0 : 1);
    }

    private static final String appProperty(String key) {
        String value = MainMIDlet.midlet.getAppProperty(key);
        // A missing property shows as an empty line instead of null.
        return value == null ? "" : value;
    }

    public final void paint(Graphics g) {
        draw(g, x, y, w, h);
        scroller.paint(g);
        Screen.drawSoftKey(g, 1, false);
    }

    public final int handleKey(int key) {
        return key == 18 ? -2 : 0;
    }

    public final void release() {
        scroller.clear();
    }

    public static final void clearAll() {
        for (int i = 0; i < panels.size(); i++) {
            ((Panel) panels.elementAt(i)).release();
        }
        panels.removeAllElements();
    }
}
