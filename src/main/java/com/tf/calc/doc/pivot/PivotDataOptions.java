package com.tf.calc.doc.pivot;

/**
 * The data options of a pivot table.
 */
public class PivotDataOptions {
    private final PivotFieldContainer pivot;
    private boolean refreshOnOpen;

    /** @param pivot the table */
    PivotDataOptions(PivotFieldContainer pivot) {
        this.pivot = pivot;
    }

    /** @return true when the data fields are listed down the rows, false across the columns */
    public boolean isRowOriented() {
        return pivot.getRowFields().indexOf(PivotFieldLayout.DATA_FIELD) >= 0;
    }

    /** @return the place of the data fields' entry on its axis, -1 when there is none */
    public int getDataPosition() {
        return (isRowOriented() ? pivot.getRowFields() : pivot.getColumnFields()).indexOf(PivotFieldLayout.DATA_FIELD);
    }

    /** @return true when the table's data is read again when its book opens */
    public boolean isRefreshOnOpen() {
        return refreshOnOpen;
    }

    /** @param refreshOnOpen true to read the table's data again when its book opens */
    public void setRefreshOnOpen(boolean refreshOnOpen) {
        this.refreshOnOpen = refreshOnOpen;
    }
}
