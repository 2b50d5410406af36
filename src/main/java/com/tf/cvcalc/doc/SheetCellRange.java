package com.tf.cvcalc.doc;

/**
 * A block of cells on one sheet, named by the sheet's index.
 */
public class SheetCellRange extends CellData {
    private int sheetIndex;

    /** Creates cell A1 of sheet 0. */
    public SheetCellRange() {
        super(0, 0);
    }

    /**
     * @param sheetIndex the sheet's index
     * @param range      the block, with its absolute flag
     */
    public SheetCellRange(short sheetIndex, CellData range) {
        super(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn());
        setAbsolute(range.isAbsolute());
        this.sheetIndex = sheetIndex;
    }

    /** @return the sheet's index */
    public int getSheetIndex() {
        return sheetIndex;
    }

    /** @param sheetIndex the sheet's index */
    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** @param row the block's only row */
    public void setRow(int row) {
        setFirstRow(row);
        setLastRow(row);
    }

    /** @param column the block's only column */
    public void setColumn(int column) {
        setFirstColumn(column);
        setLastColumn(column);
    }
}
