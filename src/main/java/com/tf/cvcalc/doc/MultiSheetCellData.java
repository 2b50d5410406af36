package com.tf.cvcalc.doc;

/**
 * A block of cells on a span of sheets (one sheet when first and last are the same).
 */
public class MultiSheetCellData extends CellData {
    private int firstSheet;
    private int lastSheet;

    /**
     * @param firstSheet the index of the first sheet
     * @param lastSheet  the index of the last sheet
     * @param range      the block, with its absolute flag
     */
    public MultiSheetCellData(int firstSheet, int lastSheet, CellData range) {
        super(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn());
        setAbsolute(range.isAbsolute());
        setSheets(firstSheet, lastSheet);
    }

    /** @return the index of the first sheet */
    public int getFirstSheet() { return firstSheet; }

    /** @return the index of the last sheet */
    public int getLastSheet() { return lastSheet; }

    /**
     * @param firstSheet the index of the first sheet
     * @param lastSheet  the index of the last sheet
     */
    protected void setSheets(int firstSheet, int lastSheet) {
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }
}
