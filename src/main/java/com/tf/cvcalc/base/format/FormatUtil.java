package com.tf.cvcalc.base.format;

/**
 * Questions about number format indices of a book's {@link NumberFormatTable}.
 */
public final class FormatUtil {
    private FormatUtil() {
    }

    /**
     * @param index a number format index
     * @return true for a format every book has from the start
     */
    public static boolean isBuiltInFormat(int index) {
        return index == 0 || !NumberFormatTable.GENERAL.equals(new NumberFormatTable().getFormat(index));
    }

    /**
     * @param index a number format index
     * @return true for a format that formats numbers: any but "General" (index 0), which shows values as they are
     */
    public static boolean isNumberFormat(int index) {
        return index != 0;
    }
}
