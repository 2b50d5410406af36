package com.tf.xcom.pattern;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills an area with a fill pattern: code 1 is solid, the others are 8x8 bit patterns drawn in
 * one colour on another (grey shades, stripes, hatches and crosshatches).
 */
public final class PatternPainter implements PatternConstants {
    private static final Map<Byte, int[]> BITS = new HashMap<>();

    static {
        byte[] codes = {19, 3, 26, 18, 10, 45, 37, 20, 28, 25, 40, 13, 5, 4, 12, 9, 34};
        int[][] bits = {
            {0x77, 0xDD, 0x77, 0xDD, 0x77, 0xDD, 0x77, 0xDD}, // 75% grey
            {0xAA, 0x55, 0xAA, 0x55, 0xAA, 0x55, 0xAA, 0x55}, // 50% grey
            {0x88, 0x22, 0x88, 0x22, 0x88, 0x22, 0x88, 0x22}, // 25% grey
            {0x80, 0x00, 0x08, 0x00, 0x80, 0x00, 0x08, 0x00}, // 12.5% grey
            {0x80, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00}, // 6.25% grey
            {0xFF, 0xFF, 0x00, 0x00, 0xFF, 0xFF, 0x00, 0x00}, // horizontal stripe
            {0xCC, 0xCC, 0xCC, 0xCC, 0xCC, 0xCC, 0xCC, 0xCC}, // vertical stripe
            {0xCC, 0x66, 0x33, 0x99, 0xCC, 0x66, 0x33, 0x99}, // reverse diagonal stripe
            {0x33, 0x66, 0xCC, 0x99, 0x33, 0x66, 0xCC, 0x99}, // diagonal stripe
            {0x99, 0x66, 0x66, 0x99, 0x99, 0x66, 0x66, 0x99}, // diagonal crosshatch
            {0xFF, 0x66, 0xFF, 0x99, 0xFF, 0x66, 0xFF, 0x99}, // thick diagonal crosshatch
            {0xFF, 0x00, 0x00, 0x00, 0xFF, 0x00, 0x00, 0x00}, // thin horizontal stripe
            {0x88, 0x88, 0x88, 0x88, 0x88, 0x88, 0x88, 0x88}, // thin vertical stripe
            {0x88, 0x44, 0x22, 0x11, 0x88, 0x44, 0x22, 0x11}, // thin reverse diagonal stripe
            {0x11, 0x22, 0x44, 0x88, 0x11, 0x22, 0x44, 0x88}, // thin diagonal stripe
            {0xFF, 0x88, 0x88, 0x88, 0xFF, 0x88, 0x88, 0x88}, // thin horizontal crosshatch
            {0x88, 0x55, 0x22, 0x55, 0x88, 0x55, 0x22, 0x55}, // thin diagonal crosshatch
        };
        for (int i = 0; i < codes.length; i++) {
            BITS.put(codes[i], bits[i]);
        }
    }

    private PatternPainter() {
    }

    /**
     * Fills an area; code 0 or an unknown code leaves it as it is.
     * @param g          the graphics
     * @param x          left
     * @param y          top
     * @param w          width
     * @param h          height
     * @param foreground the colour of the pattern's bits (and of a solid fill); black when null
     * @param background the colour of the gaps; white when null
     * @param pattern    the pattern code
     */
    public static void fillPattern(Graphics g, int x, int y, int w, int h, Color foreground, Color background, byte pattern) {
        Color fg = foreground == null ? Color.BLACK : foreground;
        Color bg = background == null ? Color.WHITE : background;
        if (pattern == PATTERN_SOLID) {
            g.setColor(fg);
            g.fillRect(x, y, w, h);
            return;
        }
        int[] bits = BITS.get(pattern);
        if (bits == null) {
            return;
        }
        BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                tile.setRGB(c, r, ((bits[r] >> (7 - c)) & 1) != 0 ? fg.getRGB() : bg.getRGB());
            }
        }
        Graphics2D g2 = (Graphics2D) g;
        java.awt.Paint old = g2.getPaint();
        g2.setPaint(new TexturePaint(tile, new Rectangle(0, 0, 8, 8)));
        g2.fillRect(x, y, w, h);
        g2.setPaint(old);
    }
}
