package com.tf.cvcalc.doc;

/**
 * A rectangular block of cells given by its first and last row and column (0-based, inclusive).
 */
public class CellData implements Cloneable {
    private int firstRow;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;
    private boolean absolute;

    /**
     * Creates the block of one cell.
     * @param row    the row
     * @param column the column
     */
    public CellData(int row, int column) {
        this(row, column, row, column);
    }

    /**
     * Creates a block; the corners are put in order.
     * @param row1 one row
     * @param col1 one column
     * @param row2 the other row
     * @param col2 the other column
     */
    public CellData(int row1, int col1, int row2, int col2) {
        set(row1, col1, row2, col2);
    }

    /**
     * Sets the corners of the block, putting them in order.
     * @param row1 one row
     * @param col1 one column
     * @param row2 the other row
     * @param col2 the other column
     */
    public void set(int row1, int col1, int row2, int col2) {
        firstRow = Math.min(row1, row2);
        lastRow = Math.max(row1, row2);
        firstColumn = Math.min(col1, col2);
        lastColumn = Math.max(col1, col2);
    }

    /** @param other the range whose bounds this one takes */
    public void setRange(CellData other) {
        set(other.firstRow, other.firstColumn, other.lastRow, other.lastColumn);
    }

    /** @return the first row */
    public int getFirstRow() { return firstRow; }

    /** @return the first column */
    public int getFirstColumn() { return firstColumn; }

    /** @return the last row */
    public int getLastRow() { return lastRow; }

    /** @return the last column */
    public int getLastColumn() { return lastColumn; }

    /** @param row the first row */
    public void setFirstRow(int row) { firstRow = row; }

    /** @param col the first column */
    public void setFirstColumn(int col) { firstColumn = col; }

    /** @param row the last row */
    public void setLastRow(int row) { lastRow = row; }

    /** @param col the last column */
    public void setLastColumn(int col) { lastColumn = col; }

    /** @param absolute true when the block is written as "$A$1" */
    public void setAbsolute(boolean absolute) { this.absolute = absolute; }

    /**
     * Moves the block, keeping its size, so that its top-left cell is the one given.
     * @param row the new first row
     * @param col the new first column
     */
    public void moveTo(int row, int col) {
        set(row, col, row + lastRow - firstRow, col + lastColumn - firstColumn);
    }

    /** @return true when the block is written as "$A$1" */
    public boolean isAbsolute() { return absolute; }

    /** @return the number of rows */
    public int getRowCount() { return lastRow - firstRow + 1; }

    /** @return the number of columns */
    public int getColumnCount() { return lastColumn - firstColumn + 1; }

    /**
     * Tells whether a cell lies in the block.
     * @param row the row
     * @param col the column
     * @return true if inside
     */
    public boolean contains(int row, int col) {
        return row >= firstRow && row <= lastRow && col >= firstColumn && col <= lastColumn;
    }

    /** @return true if the block spans every row of the sheet */
    public boolean isWholeColumn() {
        return firstRow == 0 && lastRow == com.tf.calc.doc.CalcSheet.MAX_ROWS - 1;
    }

    /** @return true if the block spans every column of the sheet */
    public boolean isWholeRow() {
        return firstColumn == 0 && lastColumn == com.tf.calc.doc.CalcSheet.MAX_COLUMNS - 1;
    }

    /** @return true if the block is a single cell */
    public boolean isSingleCell() {
        return firstRow == lastRow && firstColumn == lastColumn;
    }

    /**
     * @param other another block
     * @return true if both blocks cover the same cells
     */
    public boolean isSameRange(CellData other) {
        return equals(other);
    }

    /** @return true if the block lies in one row */
    public boolean isSingleRow() {
        return firstRow == lastRow;
    }

    /** @return true if the block lies in one column */
    public boolean isSingleColumn() {
        return firstColumn == lastColumn;
    }

    /** @param other a block @return true if both blocks cover the same rows */
    public boolean spansSameRows(CellData other) {
        return firstRow == other.firstRow && lastRow == other.lastRow;
    }

    /** @param other a block @return true if both blocks cover the same columns */
    public boolean spansSameColumns(CellData other) {
        return firstColumn == other.firstColumn && lastColumn == other.lastColumn;
    }

    /** @return a copy of this block */
    @Override
    public CellData clone() {
        return new CellData(firstRow, firstColumn, lastRow, lastColumn);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellData)) {
            return false;
        }
        CellData c = (CellData) o;
        return c.firstRow == firstRow && c.lastRow == lastRow && c.firstColumn == firstColumn && c.lastColumn == lastColumn;
    }

    @Override
    public int hashCode() {
        return ((firstRow * 31 + firstColumn) * 31 + lastRow) * 31 + lastColumn;
    }

    /** @return the block in A1 notation, such as "A1:B3" */
    @Override
    public String toString() {
        return com.tf.cvcalc.doc.formula.FormulaEngine.toRangeText(this, false);
    }

    /** @return a copy of this block */
    public CellData copy() {
        return clone();
    }

    /** Creates the block of cell A1. */
    public CellData() {
        this(0, 0);
    }

    /**
     * @param sheet the sheet the block is for
     * @return true if the block is whole rows of the sheet, as rows to repeat on each page
     */
    public boolean isValidForRows(com.tf.calc.doc.CalcSheet sheet) {
        return isWholeRow();
    }

    /**
     * @param sheet the sheet the block is for
     * @return true if the block is whole columns of the sheet, as columns to repeat on each page
     */
    public boolean isValidForColumns(com.tf.calc.doc.CalcSheet sheet) {
        return isWholeColumn();
    }
}
