package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One column of a pivot cache: its name and its distinct values (the items), in the order they first appear.
 */
public class PivotCacheField {
    private final String name;
    private String formula;
    private final List<Object> items = new ArrayList<>();
    private final Map<Object, Integer> indexes = new HashMap<>();

    /** @param name the field name, the header text */
    PivotCacheField(String name) {
        this.name = name;
    }

    /**
     * @param name    the field name
     * @param formula the formula of a calculated field, over the names of the other fields
     */
    PivotCacheField(String name, String formula) {
        this(name);
        this.formula = formula;
    }

    /** @return the formula of a calculated field, or null for a field read from the source */
    public String getFormula() {
        return formula;
    }

    /**
     * @param value a value
     * @return its item index, or -1 when no item has that value
     */
    public int indexOf(Object value) {
        Integer i = indexes.get(value);
        return i == null ? -1 : i;
    }

    /** @return the field name */
    public String getName() {
        return name;
    }

    /**
     * Gives a value's item index, adding the value as a new item when it is not one yet.
     * @param value the value, or null for an empty cell
     * @return its item index
     */
    int addItem(Object value) {
        Integer i = indexes.get(value);
        if (i == null) {
            i = items.size();
            items.add(value);
            indexes.put(value, i);
        }
        return i;
    }

    /** @return the number of distinct values */
    public int getItemCount() {
        return items.size();
    }

    /**
     * @param index the item index
     * @return the item's value: a Double, String, Boolean, error, or null for empty cells
     */
    public Object getItem(int index) {
        return items.get(index);
    }
}
