package com.tf.cvcalc.doc;

/**
 * The active cell of a selection.
 */
public class ActiveCell {
    private final int row;
    private final int column;

    /**
     * @param row    the row
     * @param column the column
     */
    public ActiveCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /** @return the row */
    public int getRow() { return row; }

    /** @return the column */
    public int getColumn() { return column; }
}
