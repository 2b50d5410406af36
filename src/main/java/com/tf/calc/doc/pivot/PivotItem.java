package com.tf.calc.doc.pivot;

import java.util.Arrays;

import com.tf.calc.doc.CalcSheet;

/**
 * One item of a pivot field: one distinct value of its cache field, or a named group of such values.
 */
public class PivotItem implements PivotDataItem {
    private final Object value;
    private final int cacheIndex;
    private final int[] members;
    private boolean hidden;

    /**
     * @param value      the value, or null for empty cells
     * @param cacheIndex the item's index in the cache field
     */
    PivotItem(Object value, int cacheIndex) {
        this(value, new int[] {cacheIndex});
    }

    /**
     * @param name    the group's name
     * @param members the cache indexes of the values grouped, the first one naming the group's place
     */
    PivotItem(Object name, int[] members) {
        this.value = name;
        this.cacheIndex = members[0];
        this.members = members;
    }

    /** @return the value the item stands for: null for empty cells; a group's name */
    public Object getValue() {
        return value;
    }

    /** @return the item's index in the cache field; a group's first member */
    public int getCacheIndex() {
        return cacheIndex;
    }

    /** @return the item's index in the cache field; a group's first member */
    @Override
    public int getFieldIndex() {
        return cacheIndex;
    }

    /** @return the label shown for the item: its value's text, or "(blank)" */
    @Override
    public String getName() {
        return value == null ? "(blank)" : CalcSheet.formatValue(value);
    }

    /** @return the label shown for the item */
    @Override
    public String getLabel() {
        return getName();
    }

    /** @return the cache indexes the item stands for: more than one for a group */
    public int[] getMembers() {
        return members.clone();
    }

    /**
     * @param index a cache index of the field
     * @return true if the item stands for that value
     */
    public boolean contains(int index) {
        return Arrays.stream(members).anyMatch(m -> m == index);
    }

    /** @return true when the item is left out of the table */
    public boolean isHidden() {
        return hidden;
    }

    /** @return true when the item is shown */
    public boolean isVisible() {
        return !hidden;
    }

    /** @param hidden true to leave the item out of the table */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** @return false: every item stands for values of the source */
    public boolean isMissingItem() {
        return false;
    }

    /** @return false: items are not calculated */
    public boolean isCalculatedItem() {
        return false;
    }
}
