package com.tf.xcom.pattern;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Fills areas with the sheet's fill patterns.
 */
public final class PatternPainter {
    private PatternPainter() {
    }

    /**
     * Fills a rectangle with a pattern: 0 the background, 1 the foreground, others every other
     * pixel in the foreground over the background.
     * @param g       the graphics
     * @param x       the left edge
     * @param y       the top edge
     * @param w       the width
     * @param h       the height
     * @param fg      the foreground colour
     * @param bg      the background colour
     * @param pattern the pattern
     */
    public static void fillPattern(Graphics2D g, int x, int y, int w, int h, Color fg, Color bg, byte pattern) {
        Color old = g.getColor();
        g.setColor(pattern == 1 ? fg : bg);
        g.fillRect(x, y, w, h);
        if (pattern > 1) {
            g.setColor(fg);
            for (int j = 0; j < h; j++) {
                for (int i = (j & 1); i < w; i += 2) {
                    g.fillRect(x + i, y + j, 1, 1);
                }
            }
        }
        g.setColor(old);
    }
}
