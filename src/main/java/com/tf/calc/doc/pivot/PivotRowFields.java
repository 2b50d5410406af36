package com.tf.calc.doc.pivot;

/**
 * The fields of the row axis of a pivot table.
 */
public class PivotRowFields extends PivotFieldList {
    /** @param pivot the table whose fields the indexes name */
    public PivotRowFields(PivotFieldContainer pivot) {
        super(pivot);
    }
}
