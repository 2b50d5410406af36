package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of one axis of a pivot table (page, row or column), outermost first, as field indexes;
 * {@link #DATA_FIELD} stands for the data fields when there are several.
 */
public class PivotFieldLayout {
    /** The index that stands for the data fields. */
    public static final int DATA_FIELD = -2;

    private final List<Integer> fields = new ArrayList<>();
    private final List<PivotAxisItem> items = new ArrayList<>();

    /** @return the number of fields on the axis */
    public int size() {
        return fields.size();
    }

    /** @return the number of fields on the axis */
    public int getFieldCount() {
        return fields.size();
    }

    /** @return the labels of the axis as the table was last written; the list itself, not a copy */
    public List<PivotAxisItem> getItems() {
        return items;
    }

    /** @return the field indexes, outermost first; a copy */
    public List<Integer> getFieldIndexes() {
        return new ArrayList<>(fields);
    }

    /** @return the field indexes, outermost first; the list itself, not a copy */
    public List<Integer> getFieldIndices() {
        return fields;
    }

    /**
     * @param position the place on the axis
     * @return the field index there, or {@link #DATA_FIELD}
     */
    public int getItemIndex(int position) {
        return fields.get(position);
    }

    /**
     * @param field a field index
     * @return its place on the axis, or -1
     */
    public int indexOf(int field) {
        return fields.indexOf(field);
    }

    /**
     * Puts a field on the axis.
     * @param position the place, or -1 (or past the end) for the end
     * @param field    the field index
     */
    public void add(int position, int field) {
        fields.add(position < 0 || position > fields.size() ? fields.size() : position, field);
    }

    /**
     * Takes a field off the axis.
     * @param field the field index
     * @return true if it was there
     */
    public boolean remove(int field) {
        return fields.remove(Integer.valueOf(field));
    }
}
