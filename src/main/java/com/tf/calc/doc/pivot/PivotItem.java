package com.tf.calc.doc.pivot;

import com.tf.calc.doc.CalcSheet;

/**
 * One item of a pivot field: one distinct value of its cache field.
 */
public class PivotItem {
    private final Object value;
    private final int cacheIndex;

    /**
     * @param value      the value, or null for empty cells
     * @param cacheIndex the item's index in the cache field
     */
    PivotItem(Object value, int cacheIndex) {
        this.value = value;
        this.cacheIndex = cacheIndex;
    }

    /** @return the value the item stands for: null for empty cells */
    public Object getValue() {
        return value;
    }

    /** @return the item's index in the cache field */
    public int getCacheIndex() {
        return cacheIndex;
    }

    /** @return the label shown for the item: its value's text, or "(blank)" */
    public String getName() {
        return value == null ? "(blank)" : CalcSheet.formatValue(value);
    }
}
