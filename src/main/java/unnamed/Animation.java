/*
 * Loads one sprite's animation tables and its image, then draws and measures frames of the chosen
 * action. The constructor reads three parallel tables indexed [action][frame], holding boxes,
 * reference points and parts, in one pass over the file. setAction, setFrame and nextFrame move a
 * shared cursor of action and frame, and draw paints the parts of that frame. The getters read any
 * action and frame through value, so a missing entry reads as 0.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A set of actions, each a list of frames, read from a .sprite file (layout in README). A frame
 * has a delay, a box, reference points and parts: rectangles of the png drawn around the anchor.
 */
public final class Animation {
    private Image image;
    // [action][frame][...]: {delay, boxX, boxY, boxW, boxH}
    private int[][][] boxes;
    // [action][frame][point * 2 + 0/1]
    private int[][][] points;
    // [action][frame][part * 6 + {srcX, srcY, w, h, dx, dy}]
    private int[][][] parts;
    /**
     * The cursor that draw uses; the getters take their own action and frame and ignore it.
     */
    private int action;
    private int frame;
    /**
     * Passed unchanged to drawRegion for every part, so it flips or turns each rectangle of the
     * image.
     */
    private int transform;

    public Animation(String spritePath, String pngPath) {
        image = GameUtil.loadImage(pngPath);
        try {
            // Read order: a short action count; then for each action a byte frame count; then for
            // each frame five box shorts, a byte point count followed by two shorts per point, and
            // a byte part count followed by six shorts per part.
            DataInputStream in = GameUtil.toDataStream(GameUtil.openResource(spritePath));
            int actions = in.readShort();
            boxes = new int[actions][][];
            points = new int[actions][][];
            parts = new int[actions][][];
            for (int a = 0; a < actions; a++) {
                int frames = in.readByte();
                boxes[a] = new int[frames][5];
                points[a] = new int[frames][];
                parts[a] = new int[frames][];
                for (int f = 0; f < frames; f++) {
                    for (int i = 0; i < 5; i++) {
                        boxes[a][f][i] = in.readShort();
                    }
                    points[a][f] = readShorts(in, in.readByte() * 2);
                    parts[a][f] = readShorts(in, in.readByte() * 6);
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("no sprite " + spritePath);
            // Any read failure leaves all three tables empty, so draw paints nothing and every
            // getter returns 0 rather than throwing.
            boxes = points = parts = new int[0][][];
        }
    }

    private static final int[] readShorts(DataInputStream in, int n) throws java.io.IOException {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    public final void setAction(int a) {
        // The frame restarts only on a real change, so setting the same action every tick does not
        // hold the animation on frame 0.
        if (action != a) {
            action = a;
            frame = 0;
        }
    }

    public final void setFrame(int f) {
        frame = f;
    }

    public final void nextFrame() {
        // Wraps to 0 past the last frame; an action with no frames stays at 0.
        if (++frame >= frameCount(action)) {
            frame = 0;
        }
    }

    public final void setTransform(int t) {
        transform = t;
    }

    public final int getTransform() {
        return transform;
    }

    /** Draws the current frame with its anchor at (x, y). */
    public final void draw(Graphics g, int x, int y) {
        // Guards an action or frame past the loaded tables, such as after a failed load.
        if (action >= parts.length || frame >= parts[action].length) {
            return;
        }
        int[] p = parts[action][frame];
        // Each part is six values: source x, y, width and height in the image, then its offset
        // from (x, y).
        for (int i = 0; i < p.length; i += 6) {
            g.drawRegion(image, p[i], p[i + 1], p[i + 2], p[i + 3], transform, x + p[i + 4], y + p[i + 5],
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public final int frameCount(int anim) {
        return anim < boxes.length ? boxes[anim].length : 0;
    }

    public final int getFrameDelay(int anim, int f) {
        return box(anim, f, 0);
    }

    public final int getOffsetX(int anim, int f) {
        return box(anim, f, 1);
    }

    public final int getOffsetY(int anim, int f) {
        return box(anim, f, 2);
    }

    public final int getWidth(int anim, int f) {
        return box(anim, f, 3);
    }

    public final int getHeight(int anim, int f) {
        return box(anim, f, 4);
    }

    public final int getPointX(int i, int anim, int f) {
        return value(points, anim, f, i * 2);
    }

    public final int getPointY(int i, int anim, int f) {
        return value(points, anim, f, i * 2 + 1);
    }

    public final int getFrameOffsetX(int anim, int f, int part) {
        // A part's offset x sits at index 4 of its six; for part 1 that is index 10.
        return value(parts, anim, f, part * 6 + 4);
    }

    public final int getFrameOffsetY(int anim, int f, int part) {
        return value(parts, anim, f, part * 6 + 5);
    }

    public final int getFrameWidth(int anim, int f, int part) {
        return value(parts, anim, f, part * 6 + 2);
    }

    public final int getFrameHeight(int anim, int f, int part) {
        return value(parts, anim, f, part * 6 + 3);
    }

    private final int box(int anim, int f, int i) {
        return value(boxes, anim, f, i);
    }

    /** A value the file does not hold reads as 0. */
    private static final int value(int[][][] table, int anim, int f, int i) {
        // Checks each level in turn, so a short row or missing frame yields 0 instead of an index
        // error.
        if (anim >= table.length || f >= table[anim].length || i >= table[anim][f].length) {
            return 0;
        }
        return table[anim][f][i];
    }
}
