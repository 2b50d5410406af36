package com.tf.calc.doc.pivot;

/**
 * A data item of a pivot table: a source field summarized under a name.
 */
public interface PivotDataItem {
    /** @return the index of the field summarized */
    int getFieldIndex();

    /** @return the item's name, such as "Sum of Sales" */
    String getName();

    /** @return the text shown for the item */
    String getLabel();
}
