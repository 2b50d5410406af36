package com.tf.cvcalc.doc;

/**
 * One cell of a book: its sheet index, row and column.
 */
public class CellReference {
    private final int sheetIndex;
    private final int row;
    private final int column;

    /**
     * @param sheetIndex the sheet index
     * @param row        the row
     * @param column     the column
     */
    public CellReference(int sheetIndex, int row, int column) {
        this.sheetIndex = sheetIndex;
        this.row = row;
        this.column = column;
    }

    /** @return the sheet index */
    public int getSheetIndex() { return sheetIndex; }

    /** @return the row */
    public int getRow() { return row; }

    /** @return the column */
    public int getColumn() { return column; }
}
