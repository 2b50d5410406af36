package com.tf.calc.doc.pivot;

/**
 * The fields of the page, row or column axis of a pivot table.
 */
public class PivotFieldList extends PivotFieldLayout {
    /** @return the number of fields on the axis */
    public int getCount() {
        return size();
    }
}
