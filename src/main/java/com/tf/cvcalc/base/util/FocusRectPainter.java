package com.tf.cvcalc.base.util;

import java.awt.Graphics;

/**
 * Small painting helpers for dotted focus and grid marks.
 */
public final class FocusRectPainter {
    private FocusRectPainter() {
    }

    /**
     * Draws a dashed rectangle in the current colour.
     * @param g    the graphics
     * @param x    left
     * @param y    top
     * @param w    width
     * @param h    height
     * @param dash the length of a dash
     * @param gap  the length of a gap
     */
    public static void drawFocusRect(Graphics g, int x, int y, int w, int h, int dash, int gap) {
        for (int i = 0; i <= w; i += dash + gap) {
            g.drawLine(x + i, y, x + Math.min(i + dash - 1, w), y);
            g.drawLine(x + i, y + h, x + Math.min(i + dash - 1, w), y + h);
        }
        for (int i = 0; i <= h; i += dash + gap) {
            g.drawLine(x, y + i, x, y + Math.min(i + dash - 1, h));
            g.drawLine(x + w, y + i, x + w, y + Math.min(i + dash - 1, h));
        }
    }

    /**
     * Fills a rectangle in the current colour.
     * @param g the graphics
     * @param x left
     * @param y top
     * @param w width
     * @param h height
     */
    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }
}
