package com.tf.cvcalc.doc;

/**
 * A block of cells on one sheet, named by the sheet's index: a span of that one sheet.
 */
public class SheetCellRange extends MultiSheetCellData {

    /** Creates cell A1 of sheet 0. */
    public SheetCellRange() {
        super(0, 0, new CellData(0, 0));
    }

    /**
     * @param sheetIndex the sheet's index
     * @param range      the block, with its absolute flag
     */
    public SheetCellRange(short sheetIndex, CellData range) {
        super(sheetIndex, sheetIndex, range);
    }

    /** @return the sheet's index */
    public int getSheetIndex() {
        return getFirstSheet();
    }

    /** @param sheetIndex the sheet's index */
    public void setSheetIndex(int sheetIndex) {
        setSheets(sheetIndex, sheetIndex);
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
