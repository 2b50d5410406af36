package com.tf.calc.doc.pivot;

/**
 * One label of the row or column axis of a written pivot table: an item, a subtotal or the grand total.
 */
public class PivotAxisItem {
    /** An item label. */
    public static final byte ITEM = 0;
    /** A subtotal. */
    public static final byte SUBTOTAL = 1;
    /** The grand total. */
    public static final byte GRAND = 2;

    private final byte kind;
    private final int[] path;
    private final int depth;
    private final int data;

    /**
     * @param kind  {@link #ITEM}, {@link #SUBTOTAL} or {@link #GRAND}
     * @param path  the item positions of the fields of the axis, outermost first
     * @param depth how many of them the label shows
     * @param data  the data field it shows, or -1 for each
     */
    public PivotAxisItem(byte kind, int[] path, int depth, int data) {
        this.kind = kind;
        this.path = path;
        this.depth = depth;
        this.data = data;
    }

    /** @return true: every label listed is written */
    public boolean isVisible() {
        return true;
    }

    /** @return true for an item label */
    public boolean isItem() {
        return kind == ITEM;
    }

    /** @return true for a subtotal */
    public boolean isSubtotal() {
        return kind == SUBTOTAL;
    }

    /** @return true for the grand total */
    public boolean isTotal() {
        return kind == GRAND;
    }

    /** @return the place on the axis of the innermost field the label shows */
    public int getItemIndex() {
        return depth - 1;
    }

    /** @return the data field the label shows, 0 when it shows each */
    public int getItemId() {
        return Math.max(data, 0);
    }

    /** @return the item positions of the fields of the axis, outermost first; -1 past the label's depth */
    public int[] getPath() {
        return path;
    }
}
