package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A field of a pivot table: a cache field with its items in the order the table shows them, ascending.
 */
public class PivotField extends PivotFieldBase implements PivotItemField {
    private final PivotCache cache;
    private final int index;
    private final List<PivotItem> items = new ArrayList<>();
    private final Map<String, int[]> groups = new LinkedHashMap<>();
    private boolean detailHidden;
    private boolean autoSort;
    private boolean ascending = true;
    private short sortField = -1;
    private boolean autoShow;
    private boolean autoShowTop = true;
    private short autoShowCount = 10;
    private short autoShowFieldIndex;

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
        Set<Integer> hidden = new HashSet<>();
        for (PivotItem p : items) {
            if (p.isHidden()) {
                hidden.add(p.getCacheIndex());
            }
        }
        items.clear();
        PivotCacheField f = cache.getField(index);
        for (int i = 0; i < f.getItemCount(); i++) {
            items.add(new PivotItem(f.getItem(i), i));
        }
        items.sort(Comparator.comparingInt((PivotItem p) -> rank(p.getValue()))
                .thenComparing(p -> p.getValue() instanceof Double ? (Double) p.getValue() : 0.0)
                .thenComparing(p -> p.getName().toLowerCase()));
        for (Map.Entry<String, int[]> g : groups.entrySet()) {
            int at = items.size();
            for (int m : g.getValue()) {
                int p = positionOf(m);
                at = p >= 0 ? Math.min(at, p) : at;
                items.removeIf(it -> it.getCacheIndex() == m && it.getMembers().length == 1);
            }
            items.add(Math.min(at, items.size()), new PivotItem(g.getKey(), g.getValue()));
        }
        for (PivotItem p : items) {
            p.setHidden(hidden.contains(p.getCacheIndex()));
        }
    }

    /**
     * Orders the items as the field's sort says: by label, or by the value of a data field; ascending or not.
     * @param data the table's data fields
     */
    void sortItems(PivotDataFields data) {
        if (!autoSort) {
            return;
        }
        if (sortField >= 0 && sortField < data.size()) {
            Map<PivotItem, Double> values = new java.util.HashMap<>();
            for (PivotItem p : items) {
                BitSet records = new BitSet();
                for (int r = 0; r < cache.getRecordCount(); r++) {
                    records.set(r, p.contains(cache.getItemIndex(r, index)));
                }
                Object v = data.get(sortField).calculate(cache, records);
                values.put(p, v instanceof Double ? (Double) v : Double.NEGATIVE_INFINITY);
            }
            items.sort(Comparator.comparing(values::get));
        }
        if (!ascending) {
            Collections.reverse(items);
        }
    }

    /**
     * @param cacheIndex a cache index of the field
     * @return the place of the item that stands for it, or -1
     */
    public int positionOf(int cacheIndex) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).contains(cacheIndex)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes one item of several: the group is named "Group" and the first number free in the field.
     * @param positions the places of the items grouped
     * @return the group's name
     */
    public String group(List<Integer> positions) {
        List<Integer> members = new ArrayList<>();
        for (int p : positions) {
            for (int m : items.get(p).getMembers()) {
                members.add(m);
            }
        }
        for (int p : positions) {
            groups.remove(String.valueOf(items.get(p).getValue()));
        }
        int n = 1;
        while (groups.containsKey("Group" + n) || cache.getField(index).indexOf("Group" + n) >= 0) {
            n++;
        }
        groups.put("Group" + n, members.stream().mapToInt(Integer::intValue).toArray());
        return "Group" + n;
    }

    /**
     * Makes a group's values items of their own again.
     * @param position the group's place
     * @return true if the item was a group
     */
    public boolean ungroup(int position) {
        return position >= 0 && position < items.size()
                && groups.remove(String.valueOf(items.get(position).getValue())) != null;
    }

    private static int rank(Object v) {
        return v instanceof Double ? 0 : v instanceof String ? 1 : v == null ? 3 : 2;
    }

    /** @return the field name */
    @Override
    public String getName() {
        return cache.getField(index).getName();
    }

    /** @return true: every field may be moved between the axes */
    public boolean isMovable() {
        return true;
    }

    /** @return true when items of the field are hidden by its filter */
    public boolean isFiltered() {
        return items.stream().anyMatch(PivotItem::isHidden);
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

    /** @return the cache field the field shows */
    public PivotCacheField getSourceField() {
        return cache.getField(index);
    }

    /** @return this field */
    public PivotField getPivotField() {
        return this;
    }

    /** @return 0: a field with items */
    @Override
    public int getType() {
        return 0;
    }

    /** @return the items, in the order shown */
    @Override
    public PivotItemList getItems() {
        PivotItemList list = new PivotItemList();
        list.addAll(items);
        return list;
    }

    /** @return true when the fields inside this one on its axis are collapsed into its items */
    public boolean isDetailHidden() {
        return detailHidden;
    }

    /** @param hidden true to collapse the fields inside this one on its axis */
    public void setDetailHidden(boolean hidden) {
        detailHidden = hidden;
    }

    /** @return true when the items are sorted by {@link #getSortField()} rather than kept by label */
    public boolean isAutoSort() {
        return autoSort;
    }

    /** @param autoSort true to sort the items by {@link #getSortField()} */
    public void setAutoSort(boolean autoSort) {
        this.autoSort = autoSort;
    }

    /** @return true when the items go in ascending order */
    public boolean isAscending() {
        return ascending;
    }

    /** @return true when the items go in ascending order */
    public boolean isSortAscending() {
        return ascending;
    }

    /** @param ascending true for ascending order */
    public void setSortAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /** @return the data field the items are sorted by, or -1 to sort them by label */
    public short getSortField() {
        return sortField;
    }

    /** @param sortField the data field to sort the items by, or -1 to sort them by label */
    public void setSortField(short sortField) {
        this.sortField = sortField;
    }

    /** Puts the items back in their first order, by label. */
    public void resetSortOrder() {
        updateItems();
    }

    /** @return true when only the top or bottom items by a data field are shown (Top 10 AutoShow) */
    public boolean isAutoShow() {
        return autoShow;
    }

    /** @param autoShow true to show only the top or bottom items */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /** @return true to show the top items, false for the bottom ones */
    public boolean isAutoShowTop() {
        return autoShowTop;
    }

    /** @param top true to show the top items, false for the bottom ones */
    public void setAutoShowTop(boolean top) {
        autoShowTop = top;
    }

    /** @return how many items AutoShow shows */
    public short getAutoShowCount() {
        return autoShowCount;
    }

    /** @param count how many items AutoShow shows */
    public void setAutoShowCount(short count) {
        autoShowCount = count;
    }

    /** @return the place among the data fields of the one that ranks the items for AutoShow */
    public short getAutoShowFieldIndex() {
        return autoShowFieldIndex;
    }

    /** @param index the place among the data fields of the one that ranks the items for AutoShow */
    public void setAutoShowFieldIndex(short index) {
        autoShowFieldIndex = index;
    }
}
