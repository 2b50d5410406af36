package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.base.formula.FormulaError;

/**
 * The kind of value a cell holds.
 */
public final class CellType {
    private final Object value;

    /** @param value the cell's value or formula result, null when empty */
    public CellType(Object value) {
        this.value = value;
    }

    /** @return true for a text */
    public boolean isText() { return value instanceof String; }

    /** @return true for TRUE or FALSE */
    public boolean isBoolean() { return value instanceof Boolean; }

    /** @return true for an error value */
    public boolean isError() { return value instanceof FormulaError; }

    /** @return true for a number */
    public boolean isNumber() { return value instanceof Double; }
}
