package com.tf.calc.doc.pivot;

/**
 * An entry of a pivot table's field list.
 */
public interface PivotFieldEntry {
    /** @return 0 for a field with items, 2 for an entry that stands for the data fields */
    int getType();

    /** @return the name shown */
    String getName();
}
