package com.tf.calc.doc.pivot;

/**
 * The fields of the column axis of a pivot table.
 */
public class PivotColumnFields extends PivotFieldList {
    /** @param pivot the table whose fields the indexes name */
    public PivotColumnFields(PivotFieldContainer pivot) {
        super(pivot);
    }
}
