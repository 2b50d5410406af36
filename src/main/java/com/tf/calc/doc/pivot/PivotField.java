package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A field of a pivot table: a cache field with its items in the order the table shows them, ascending.
 */
public class PivotField {
    private final PivotCache cache;
    private final int index;
    private final List<PivotItem> items = new ArrayList<>();

    /**
     * @param cache the cache
     * @param index the cache field's index
     */
    PivotField(PivotCache cache, int index) {
        this.cache = cache;
        this.index = index;
        updateItems();
    }

    /** Takes the cache field's items as they are now: numbers, then texts, then the rest, then empty cells. */
    void updateItems() {
        items.clear();
        PivotCacheField f = cache.getField(index);
        for (int i = 0; i < f.getItemCount(); i++) {
            items.add(new PivotItem(f.getItem(i), i));
        }
        items.sort(Comparator.comparingInt((PivotItem p) -> rank(p.getValue()))
                .thenComparing(p -> p.getValue() instanceof Double ? (Double) p.getValue() : 0.0)
                .thenComparing(p -> p.getName().toLowerCase()));
    }

    private static int rank(Object v) {
        return v instanceof Double ? 0 : v instanceof String ? 1 : v == null ? 3 : 2;
    }

    /** @return the field name */
    public String getName() {
        return cache.getField(index).getName();
    }

    /** @return true: every field may be moved between the axes */
    public boolean isMovable() {
        return true;
    }

    /** @return true when items of the field are hidden by a filter; the tables have no item filter yet */
    public boolean isFiltered() {
        return false;
    }

    /** @return how the field is subtotalled: automatically, one subtotal of each data field */
    public PivotSubtotal getSubtotal() {
        return PivotSubtotal.AUTOMATIC;
    }

    /** @return the number of items */
    public int getItemCount() {
        return items.size();
    }

    /**
     * @param position the item's place in the shown order
     * @return the item
     */
    public PivotItem getItem(int position) {
        return items.get(position);
    }
}
