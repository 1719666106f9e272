package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shared helpers: the font, resources, data arrays, chance rolls, box tests and cell drawing.
 */
public final class GameUtil {
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final int softKeyHeight = font.getHeight() + 2;
    public static final int textStyle = Font.STYLE_PLAIN;
    private static final Random random = new Random();

    /** A missing image is logged and gives null. */
    public static final Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("no image " + path);
            return null;
        }
    }

    public static final InputStream openResource(String name) {
        return GameUtil.class.getResourceAsStream(name);
    }

    public static final DataInputStream toDataStream(InputStream in) {
        return new DataInputStream(in);
    }

    /** A count byte, then that many ints. */
    public static final int[] readIntArray(DataInputStream in) throws IOException {
        int[] values = new int[in.readByte()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    /** A row count byte, then that many int arrays; a count of 0 or less gives null. */
    public static final int[][] readLayer(DataInputStream in) throws IOException {
        int rows = in.readByte();
        if (rows <= 0) {
            return null;
        }
        int[][] layer = new int[rows][];
        for (int i = 0; i < rows; i++) {
            layer[i] = readIntArray(in);
        }
        return layer;
    }

    public static final boolean chance(int percent) {
        return random.nextInt(100) < percent;
    }

    /** start, start + step, ... up to end. */
    public static final int[] buildSteps(int start, int end, int step) {
        int[] steps = new int[(end - start) / step + 1];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = start + i * step;
        }
        return steps;
    }

    public static final boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** Draws cell index of an image cut into w x h cells, row by row; a negative index draws nothing. */
    public static final void drawTiles(Graphics g, Image img, int x, int y, int w, int h, int transform, int index,
            int anchor) {
        if (index < 0) {
            return;
        }
        int columns = img.getWidth() / w;
        g.drawRegion(img, (index % columns) * w, (index / columns) * h, w, h, transform, x, y,
                anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /** Draws one cell untransformed. */
    public static final void drawFrame(Graphics g, Image img, int x, int y, int w, int h, int frame, int rows) {
        drawTiles(g, img, x, y, w, h, Sprite.TRANS_NONE, frame, 0);
    }
}
