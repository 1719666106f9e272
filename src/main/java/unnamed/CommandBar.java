package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The bar at the foot of the game screen that shows a key stream for two seconds; mode 1 lights
 * it (a recognised command, or a target near the player).
 */
public final class CommandBar {
    /** The known commands, by id. */
    private static final int[][] SEQUENCES = { { 13, 13, 19 }, { 15, 16, 19 }, { 14, 14, 19 } };
    private static final long SHOW_TIME = 2000;
    public byte mode;
    private KeyStream shown;
    private long shownAt;

    public final void show(KeyStream stream) {
        shown = stream;
        shownAt = Clock.getTime();
    }

    /** The sequence of a command id, or null past the last. */
    public final KeyStream getSequence(int id) {
        return id < SEQUENCES.length ? new KeyStream(SEQUENCES[id]) : null;
    }

    public final void setMode(byte m) {
        mode = m;
        shownAt = Clock.getTime();
    }

    public final void update() {
        if (Clock.getTime() - shownAt > SHOW_TIME) {
            shown = null;
            mode = 0;
        }
    }

    public final void paint(Graphics g) {
        if (shown == null) {
            return;
        }
        int y = 320 - GameUtil.softKeyHeight * 2 - 4;
        g.setColor(mode == 1 ? 0xc08000 : 0x404040);
        g.fillRect(40, y, 160, GameUtil.softKeyHeight + 2);
        g.setColor(0xffffff);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < shown.keys.length; i++) {
            text.append(keyName(shown.keys[i])).append(' ');
        }
        g.drawString(text.toString(), 120, y + 1, Graphics.TOP | Graphics.HCENTER);
    }

    /** The phone key that gives a key code. */
    private static final String keyName(int key) {
        switch (key) {
            case 13:
                return "2";
            case 14:
                return "8";
            case 15:
                return "4";
            case 16:
                return "6";
            default:
                return "5";
        }
    }
}
