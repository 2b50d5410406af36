package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The book's number format strings; a cell format's number format index points into it. Index 0
 * is "General".
 */
public class NumberFormatTable {
    /** The format that shows values as they are. */
    public static final String GENERAL = "General";
    private final List<String> formats = new ArrayList<>(Arrays.asList(GENERAL, "m/d/yyyy"));

    /**
     * Finds a format string, or adds it.
     * @param format the format string
     * @return its index
     */
    public int getIndex(String format) {
        int i = formats.indexOf(format);
        if (i < 0) {
            formats.add(format);
            i = formats.size() - 1;
        }
        return i;
    }

    /**
     * @param index a number format index
     * @return its format string; "General" for an index outside the table
     */
    public String getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : GENERAL;
    }

    /**
     * @param index a number format index
     * @return the kind of its format, one of {@link FormatTypes}
     */
    public int getFormatType(int index) {
        return FormatTypes.typeOf(getFormat(index));
    }
}
