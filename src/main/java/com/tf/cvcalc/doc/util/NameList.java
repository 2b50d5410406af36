package com.tf.cvcalc.doc.util;

import java.util.Vector;

/**
 * The names of a book as the Define Name list shows them ("Name" or "Sheet!Name").
 */
public class NameList extends Vector<String> {
    /** @param capacity the initial capacity */
    public NameList(int capacity) {
        super(capacity);
    }

    /** Sorts the names without case. */
    public void sortNames() {
        sort(String.CASE_INSENSITIVE_ORDER);
    }
}
