package com.tf.cvcalc.doc;

/**
 * The used columns of one row of a sheet.
 */
public class CellRow {
    private final int firstColumn;
    private final int lastColumn;

    /**
     * @param firstColumn the first column holding a cell
     * @param lastColumn  the last column holding a cell
     */
    public CellRow(int firstColumn, int lastColumn) {
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    /** @return the first column holding a cell */
    public int getFirstColumn() { return firstColumn; }

    /** @return the last column holding a cell */
    public int getLastColumn() { return lastColumn; }
}
