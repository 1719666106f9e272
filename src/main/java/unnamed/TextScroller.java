/*
 * Shows wrapped text in a window of up to maxVisible rows. The window grows one row per step and
 * then scrolls by moving firstLine. Each paint call draws and advances the state, with a step
 * every speed + 2 calls: 3 for mode 0 and 18 for the other modes. Mode 0 types the bottom row
 * gradually, mode 1 shows whole rows, and modes 2 and 3 slide each row through the offset table,
 * so buildOffsets must run after setup for them. Once the last line is reached, finished is set
 * and each further paint lowers pauseLeft.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextScroller {

    private int mode;
    private int speed = 1;
    private int tick = 0;
    private TextLine[] lines;
    private int originX;
    private int originY;
    private int firstLine;
    private int typeProgress;
    private int maxVisible;
    private int visibleCount;
    private int pauseLeft;
    private boolean finished;
    private int pauseFrames = 8;
    /**
     * Holds, for each line, its current position in offsets.
     */
    private int[] highlightIndex;
    private int[] offsets;

    /**
     * Each row takes lineHeight + 5 pixels: with lineHeight 12 and height 85, maxVisible is 5.
     * Display starts with one row.
     */
    private final void init(int startX, int startY, int lineWidth, int height, int color,
            int newMode) {
        originX = startX;
        originY = startY;
        firstLine = 0;
        typeProgress = 1;
        visibleCount = 1;
        tick = 0;
        maxVisible = height / (TextLine.lineHeight() + 5);
        finished = false;
        pauseLeft = 0;
        setMode(newMode);
    }

    public final void setup(int startX, int startY, int lineWidth, int height, String[] text,
            int color, int newMode) {
        // The lines are built here; init takes lineWidth and color but does not use them.
        lines = TextLine.wrap(text, lineWidth, color, 2, 3, GameUtil.textStyle);
        init(startX, startY, lineWidth, height, color, newMode);
    }

    public final void paint(Graphics g) {
        switch (mode) {
            case 0:
                paintScrolling(g);
                return;
            case 1:
                paintStatic(g);
                return;
            case 2:
            case 3:
                paintHighlight(g);
                return;
        }
    }

    private final void paintScrolling(Graphics g) {
        int y = originY;
        boolean rowDone = false;

        for (int idx = firstLine; idx < firstLine + visibleCount - 1; idx++) {
            lines[idx].draw(g, originX, y);
            y += TextLine.lineHeight() + 5;
        }

        // The bottom row is typed in gradually by typeProgress; rows above are drawn whole.
        if (lines[firstLine + visibleCount - 1].drawTyped(g, originX, y, typeProgress)) {
            rowDone = true;
        }

        if (finished) {
            pauseLeft--;
            return;
        }

        // With speed 1, tick reads 0, 1 and 2, and the third call steps. A step after the bottom
        // row finishes typing reveals a new row, or scrolls once maxVisible rows show, and
        // restarts typeProgress at 0. Before that, each step raises typeProgress by one.
        if (tick++ > speed) {
            if (rowDone) {
                // Stepping ends when the bottom row is the last line. With 6 lines, firstLine 2
                // and visibleCount 4, 6 > 5 ends it.
                if (firstLine + visibleCount > lines.length - 1) {
                    pauseLeft = pauseFrames;
                    finished = true;
                    return;
                }
                if (visibleCount < maxVisible) {
                    visibleCount++;
                } else {
                    firstLine++;
                }
                typeProgress = 0;
            } else {
                typeProgress++;
            }
            tick = 0;
        }
    }

    private final void paintHighlight(Graphics g) {
        int y = originY;
        boolean needMore = false;

        for (int idx = firstLine; idx < firstLine + visibleCount; idx++) {
            // Each visible row is drawn shifted by its own offset entry and moves through the
            // table once, staying on the last entry. New rows come only after the bottom row
            // reaches the end.
            lines[idx].drawShifted(g, originX, y, offsets[highlightIndex[idx]]);
            if (highlightIndex[idx] < offsets.length - 1) {
                highlightIndex[idx]++;
            } else if (idx == firstLine + visibleCount - 1) {
                needMore = true;
            }
            y += TextLine.lineHeight() + 5;
        }

        if (finished) {
            pauseLeft--;
            return;
        }

        if (!needMore) return;

        if (tick++ > speed) {
            if (firstLine + visibleCount > lines.length - 1) {
                pauseLeft = 8;
                finished = true;
                return;
            }
            if (visibleCount < maxVisible) {
                visibleCount++;
            } else {
                firstLine++;
            }
            tick = 0;
        }
    }

    private final void paintStatic(Graphics g) {
        int y = originY;

        for (int idx = firstLine; idx < firstLine + visibleCount - 1; idx++) {
            lines[idx].draw(g, originX, y);
            y += TextLine.lineHeight() + 5;
        }
        lines[firstLine + visibleCount - 1].draw(g, originX, y);

        if (finished) {
            pauseLeft--;
            return;
        }

        if (tick++ > speed) {
            if (firstLine + visibleCount > lines.length - 1) {
                pauseLeft = 8;
                finished = true;
                return;
            }
            if (visibleCount < maxVisible) {
                visibleCount++;
            } else {
                firstLine++;
            }
            tick = 0;
        }

    }

    public final void clear() {
        // Drops the lines and marks the scroller finished. setup must run again before paint,
        // because paint indexes lines.
        lines = null;
        finished = true;
    }

    // With doubleSide the step table is followed by its mirror image.
    public final void buildOffsets(int step, int start, int end, boolean doubleSide) {
        // Every line's position is reset to 0, and lines must already be set. With doubleSide, if
        // buildSteps returned {0, 4, 8}, offsets would become {0, 4, 8, 8, 4, 0}.
        highlightIndex = new int[lines.length];
        if (doubleSide) {
            int[] temp = GameUtil.buildSteps(start, end, step);
            int len = temp.length;
            offsets = new int[len * 2];
            for (int i = 0; i < len; i++) {
                offsets[i] = temp[i];
                offsets[i + len] = temp[len - i - 1];
            }
        } else {
            offsets = GameUtil.buildSteps(start, end, step);
        }
    }

    public final void setMode(int newMode) {
        // Mode 0 gets speed 1 and pauseFrames 8; modes 1 to 3 get speed 16 and pauseFrames 16. Any
        // other mode keeps the previous values, and paint draws nothing for it.
        mode = newMode;
        switch (newMode) {
            case 0:
                speed = 1;
                pauseFrames = 8;
                return;
            case 1:
            case 2:
            case 3:
                speed = 16;
                pauseFrames = 16;
                return;
        }
    }
}
