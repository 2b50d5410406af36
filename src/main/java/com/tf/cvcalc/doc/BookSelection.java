package com.tf.cvcalc.doc;

/**
 * The blocks selected on the active sheet, which a book-wide edit applies to each selected sheet.
 */
public class BookSelection {
    private final CellData[] ranges;

    /** @param ranges the selected blocks */
    public BookSelection(CellData[] ranges) {
        this.ranges = ranges;
    }

    /** @return the selected blocks */
    public CellData[] getRanges() {
        return ranges;
    }
}
