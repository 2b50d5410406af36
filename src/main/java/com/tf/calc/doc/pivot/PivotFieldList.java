package com.tf.calc.doc.pivot;

/**
 * The fields of the page, row or column axis of a pivot table, or all its fields.
 */
public class PivotFieldList extends PivotFieldLayout {
    private final PivotFieldContainer pivot;

    /** @param pivot the table whose fields the indexes name */
    public PivotFieldList(PivotFieldContainer pivot) {
        this.pivot = pivot;
    }

    /** @return the number of fields on the axis */
    public int getCount() {
        return size();
    }

    /**
     * @param position a place in the list
     * @return the field there
     */
    public PivotFieldEntry get(int position) {
        return pivot.getField(getItemIndex(position));
    }
}
