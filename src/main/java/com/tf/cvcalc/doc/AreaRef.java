package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * A reference to one or more blocks of one sheet, such as a selection made absolute.
 */
public class AreaRef extends CellSelection {
    private boolean absolute;

    /** Creates an area of cell A1 of no sheet. */
    public AreaRef() {
        super(null);
    }

    /**
     * Creates an area of one block.
     * @param sheet  the sheet
     * @param top    the first row
     * @param left   the first column
     * @param bottom the last row
     * @param right  the last column
     */
    public AreaRef(CalcSheet sheet, int top, int left, int bottom, int right) {
        super(sheet);
        setRange(new CellData(top, left, bottom, right), top, left);
    }

    /** @param book the book of the area; its sheet stands for it */
    public void setBook(CalcDocument book) {
    }

    /** @param absolute true for "$A$1" references */
    public void setAbsolute(boolean absolute) { this.absolute = absolute; }

    /** @return true for "$A$1" references */
    public boolean isAbsolute() { return absolute; }

    /** @param sheet the sheet of the blocks */
    public void setSheetRef(CalcSheet sheet) { setSheet(sheet); }

    /** @return the number of blocks */
    public int getCount() { return getRangeCount(); }
}
