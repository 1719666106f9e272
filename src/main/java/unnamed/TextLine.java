/*
 * Wraps paragraphs into lines that fit a pixel width and draws each with its own colour and font,
 * putting back the previous graphics font afterward. wrap measures character by character and
 * breaks before the character that would overflow. It always takes at least one character, so a
 * line is empty only when its paragraph is. Only the first line of each paragraph carries the
 * indent offset.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of wrapped text, drawn whole, typed in, or shifted.
 */
public final class TextLine {

    private String text;
    private int color;
    private Font font;
    private int offset;
    private int step;

    private TextLine(String text, int color, Font font, int offset, int step) {
        this.text = text;
        this.color = color;
        this.font = font;
        this.offset = offset;
        this.step = step;
    }

    public static final int lineHeight() {
        return GameUtil.font.getHeight();
    }

    // Breaks by characters, since the text is CJK without spaces.
    public static final TextLine[] wrap(String[] paragraphs, int width, int color, int indent, int step, int style) {
        Font font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM);
        // The indent is counted in widths of one wide CJK character.
        int indentWidth = indent * font.stringWidth("中");
        Vector out = new Vector();
        for (int p = 0; p < paragraphs.length; p++) {
            String s = paragraphs[p];
            int len = s.length();
            int start = 0;
            int offset = indentWidth;
            // The do-while runs at least once, so an empty paragraph still yields one empty line.
            do {
                int end = start;
                int used = 0;
                while (end < len) {
                    int cw = font.charWidth(s.charAt(end));
                    // Example: width 200, no indent and 20-pixel characters fit ten per line; the
                    // end > start test lets a character wider than the width take a line of its
                    // own.
                    if (used + cw > width - offset && end > start) {
                        break;
                    }
                    used += cw;
                    end++;
                }
                out.addElement(new TextLine(s.substring(start, end), color, font, offset, step));
                start = end;
                offset = 0;
            } while (start < len);
        }
        TextLine[] lines = new TextLine[out.size()];
        out.copyInto(lines);
        return lines;
    }

    public final void draw(Graphics g, int x, int y) {
        drawText(g, text, x, y);
    }

    public final boolean drawTyped(Graphics g, int x, int y, int progress) {
        // step characters appear per unit of progress; true means the whole line is now shown.
        int n = progress * step;
        if (n >= text.length()) {
            drawText(g, text, x, y);
            return true;
        }
        drawText(g, text.substring(0, n), x, y);
        return false;
    }

    public final void drawShifted(Graphics g, int x, int y, int dx) {
        drawText(g, text, x + dx, y);
    }

    private final void drawText(Graphics g, String s, int x, int y) {
        Font old = g.getFont();
        g.setColor(color);
        g.setFont(font);
        g.drawString(s, x + offset, y, 0);
        g.setFont(old);
    }
}
