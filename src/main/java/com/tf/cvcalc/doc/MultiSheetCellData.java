package com.tf.cvcalc.doc;

/**
 * A block of cells on a span of sheets (one sheet when first and last are the same).
 */
public class MultiSheetCellData extends SheetCellRange {
    private final int firstSheet;
    private final int lastSheet;

    /**
     * @param firstSheet the index of the first sheet
     * @param lastSheet  the index of the last sheet
     * @param range      the block
     */
    public MultiSheetCellData(int firstSheet, int lastSheet, CellData range) {
        super((short) firstSheet, range);
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    /** @return the index of the first sheet */
    public int getFirstSheet() { return firstSheet; }

    /** @return the index of the last sheet */
    public int getLastSheet() { return lastSheet; }
}
