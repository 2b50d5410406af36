package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's fonts; a cell format's font index points into it. Entry 0 is the default font.
 */
public class FontTable {
    /** The default font's family. */
    public static final String DEFAULT_NAME = "Dialog";
    /** The default font's size. */
    public static final float DEFAULT_SIZE = 12;
    private final List<FontFormat> fonts = new ArrayList<>();

    /** Creates a table holding the default font. */
    public FontTable() {
        fonts.add(new FontFormat(DEFAULT_NAME, DEFAULT_SIZE, 0));
    }

    /**
     * @param index a font index
     * @return its font, or the default font for an index outside the table
     */
    public FontFormat get(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : fonts.get(0);
    }

    /**
     * Finds a font equal to the given one, or adds a copy of it.
     * @param font the font
     * @return its index
     */
    public int getIndex(FontFormat font) {
        int i = fonts.indexOf(font);
        if (i < 0) {
            fonts.add((FontFormat) font.clone());
            i = fonts.size() - 1;
        }
        return i;
    }
}
