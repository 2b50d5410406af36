package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

/**
 * The data items of a pivot table: its data fields, in the order they are shown.
 */
public class PivotItemList extends ArrayList<PivotDataItem> {
    private static final long serialVersionUID = 1L;

    /** @return the number of items */
    public int getCount() {
        return size();
    }

    /**
     * @param index a place in the list
     * @return the item there
     */
    public PivotDataItem getItem(int index) {
        return get(index);
    }

    /** @return the number of items */
    public int getFieldCount() {
        return size();
    }

    /** @return the items */
    public List<PivotDataItem> getItems() {
        return this;
    }
}
