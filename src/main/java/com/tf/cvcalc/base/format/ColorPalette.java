package com.tf.cvcalc.base.format;

import java.awt.Color;

/**
 * The book's colour palette: indexes 0 to 55 are the palette's colours (as the palette control
 * {@link com.tf.common.control.ColorPalette} shows them), {@link #AUTOMATIC} the default colour
 * (black for text and lines) and {@link #NONE} no colour.
 */
public class ColorPalette {
    /** The default colour's index. */
    public static final int AUTOMATIC = 56;
    /** The "no colour" index. */
    public static final int NONE = 57;
    /** The number of palette colours. */
    public static final int SIZE = 56;

    /**
     * @param index a palette index
     * @return its colour; black for {@link #AUTOMATIC}; null for none or an unknown index
     */
    public Color getColor(int index) {
        return index == AUTOMATIC ? Color.BLACK : com.tf.common.control.ColorPalette.getColor(index);
    }

    /**
     * @param index a palette index
     * @return its RGB value; white where {@link #getColor(int)} gives none
     */
    public int getRgb(int index) {
        Color c = getColor(index);
        return c == null ? 0xFFFFFF : c.getRGB() & 0xFFFFFF;
    }

    /** @return the RGB values of the palette colours, by index */
    public int[] getColorTable() {
        int[] table = new int[SIZE];
        for (int i = 0; i < SIZE; i++) {
            table[i] = getRgb(i);
        }
        return table;
    }
}
