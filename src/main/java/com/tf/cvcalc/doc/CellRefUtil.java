package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * Texts of cell references.
 */
public final class CellRefUtil {
    private CellRefUtil() {
    }

    /**
     * @param col      the column, from 0
     * @param a1       true for the A1 style (the only one this program writes)
     * @param absolute true to put "$" before the name
     * @param base     the column the name is relative to (not used by the A1 style)
     * @return the column's name, such as "B" or "$B"
     */
    public static String getColumnName(int col, boolean a1, boolean absolute, int base) {
        return (absolute ? "$" : "") + FormulaEngine.columnName(col);
    }
}
