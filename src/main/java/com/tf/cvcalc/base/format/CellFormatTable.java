package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's cell formats; a cell's style index points into it. Entry 0 is the default format.
 * Formats are shared: change a clone and put it back with {@link #getIndex(CellFormat)}.
 */
public class CellFormatTable {
    private final List<CellFormat> formats = new ArrayList<>();

    /** Creates a table holding the default format. */
    public CellFormatTable() {
        formats.add(new CellFormat());
    }

    /**
     * @param index a style index
     * @return its format, or the default format for an index outside the table
     */
    public CellFormat getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : formats.get(0);
    }

    /**
     * Finds a format equal to the given one, or adds a copy of it.
     * @param format the format
     * @return its style index
     */
    public int getIndex(CellFormat format) {
        int i = formats.indexOf(format);
        if (i < 0) {
            formats.add((CellFormat) format.clone());
            i = formats.size() - 1;
        }
        return i;
    }

    /**
     * Finds or makes the default format with another number format.
     * @param numberFormatIndex the index into the number format table
     * @return the style index
     */
    public int getFormatIndex(int numberFormatIndex) {
        CellFormat f = (CellFormat) formats.get(0).clone();
        f.setNumberFormatIndex(numberFormatIndex);
        return getIndex(f);
    }
}
