package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * Helpers on sheets.
 */
public final class SheetUtils {
    private SheetUtils() {
    }

    /**
     * @param sheet a sheet
     * @return its index in its book
     */
    public static int getSheetIndex(CalcSheet sheet) {
        return sheet.getIndex();
    }
}
