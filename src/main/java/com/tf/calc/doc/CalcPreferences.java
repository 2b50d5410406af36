package com.tf.calc.doc;

/**
 * The program's settings.
 */
public final class CalcPreferences {
    private static int defaultSheetCount = 3;

    private CalcPreferences() {
    }

    /** @return the number of sheets a new workbook gets */
    public static int getDefaultSheetCount() {
        return defaultSheetCount;
    }

    /** @param count the number of sheets a new workbook gets */
    public static void setDefaultSheetCount(int count) {
        defaultSheetCount = count;
    }
}
