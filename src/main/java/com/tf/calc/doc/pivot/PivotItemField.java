package com.tf.calc.doc.pivot;

/**
 * A field entry that has items.
 */
public interface PivotItemField extends PivotFieldEntry {
    /** @return the items, in the order shown */
    PivotItemList getItems();
}
