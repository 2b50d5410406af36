package com.tf.cvcalc.base.format;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Draws a border line from its style byte: the low bits are the weight (1 thin, 2 medium,
 * 3 thick), the high bits the dash (0 solid, 0x08 double, 0x10 hair, 0x18 dotted, 0x20 dashed,
 * 0x28 dash-dot-dot, 0x30 dash-dot, 0x38 dash-dot-dot, 0x40 slanted dash-dot).
 */
public final class BorderRenderer {
    private BorderRenderer() {
    }

    private static float[] dash(int highBits) {
        switch (highBits) {
            case 0x10: return new float[] {1, 1};
            case 0x18: return new float[] {2, 2};
            case 0x20: return new float[] {4, 2};
            case 0x28: return new float[] {6, 2, 2, 2, 2, 2};
            case 0x30: return new float[] {6, 2, 2, 2};
            case 0x38: return new float[] {6, 2, 2, 2, 2, 2};
            case 0x40: return new float[] {8, 2, 3, 2};
            default: return null;
        }
    }

    /**
     * Draws one border line; nothing when the weight is 0.
     * @param g        the graphics
     * @param lowBits  the weight bits
     * @param highBits the dash bits
     * @param color    the colour, black when null
     * @param x1       start x
     * @param y1       start y
     * @param x2       end x
     * @param y2       end y
     */
    public static void drawBorder(Graphics g, byte lowBits, byte highBits, Color color, int x1, int y1, int x2, int y2) {
        int weight = lowBits & 0x07;
        if (weight == 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        g2.setColor(color == null ? Color.BLACK : color);
        int high = highBits & 0xf8;
        if (high == 0x08) {
            g2.setStroke(new BasicStroke(1));
            int dx = y1 == y2 ? 0 : 1;
            int dy = y1 == y2 ? 1 : 0;
            g2.drawLine(x1 - dx, y1 - dy, x2 - dx, y2 - dy);
            g2.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
        } else {
            float[] dash = dash(high);
            g2.setStroke(dash == null ? new BasicStroke(weight)
                    : new BasicStroke(weight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
            g2.drawLine(x1, y1, x2, y2);
        }
        g2.setStroke(old);
    }
}
