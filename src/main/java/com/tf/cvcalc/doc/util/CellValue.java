package com.tf.cvcalc.doc.util;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The value of one cell, as read for display.
 */
public class CellValue {
    /** No cell. */
    public static final int NONE = -1;
    /** A cell without a value. */
    public static final int EMPTY = 0;
    /** A number. */
    public static final int NUMBER = 1;
    /** A text. */
    public static final int TEXT = 2;
    /** TRUE or FALSE. */
    public static final int BOOLEAN = 3;
    /** An error value. */
    public static final int ERROR = 4;

    private final Object value;
    private final int type;

    /**
     * @param exists true when the sheet holds the cell
     * @param value  its value, or null
     */
    public CellValue(boolean exists, Object value) {
        this.value = value;
        if (value instanceof Double) {
            type = NUMBER;
        } else if (value instanceof Boolean) {
            type = BOOLEAN;
        } else if (value instanceof FormulaError) {
            type = ERROR;
        } else if (value != null) {
            type = TEXT;
        } else {
            type = exists ? EMPTY : NONE;
        }
    }

    /** @return the kind of value: {@link #NONE}, {@link #EMPTY}, {@link #NUMBER}, … */
    public int getType() {
        return type;
    }

    /**
     * @param book the book of the cell
     * @return the value's text in the general format
     */
    public String getText(CalcDocument book) {
        return value == null ? "" : CalcSheet.formatValue(value);
    }
}
