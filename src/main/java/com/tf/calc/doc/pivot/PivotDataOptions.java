package com.tf.calc.doc.pivot;

/**
 * The data options of a pivot table.
 */
public class PivotDataOptions {
    private boolean refreshOnOpen;

    /** @return true when the table's data is read again when its book opens */
    public boolean isRefreshOnOpen() {
        return refreshOnOpen;
    }

    /** @param refreshOnOpen true to read the table's data again when its book opens */
    public void setRefreshOnOpen(boolean refreshOnOpen) {
        this.refreshOnOpen = refreshOnOpen;
    }
}
