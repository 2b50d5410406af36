package com.tf.calc.doc;

/**
 * The localised names of the horizontal and vertical alignments, in the order of their codes.
 */
public final class AlignmentNames {
    private AlignmentNames() {
    }

    /** @return the 7 horizontal alignment names */
    public static String[] getHorizontalNames() {
        return CalcStrings.getString("ID_ALIGNMENT_HORIZONTAL_NAMES").split("\\|");
    }

    /** @return the 4 vertical alignment names */
    public static String[] getVerticalNames() {
        return CalcStrings.getString("ID_ALIGNMENT_VERTICAL_NAMES").split("\\|");
    }
}
