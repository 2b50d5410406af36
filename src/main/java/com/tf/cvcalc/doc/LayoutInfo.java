package com.tf.cvcalc.doc;

/**
 * How a sheet lies in the pane that shows it: how many pixels of the first row and column in sight are scrolled out
 * of sight above and to the left.
 */
public class LayoutInfo {
    private int rowOffset;
    private int columnOffset;

    /**
     * @param rowOffset    the pixels of the first row in sight scrolled out above
     * @param columnOffset the pixels of the first column in sight scrolled out to the left
     */
    public void setOffsets(int rowOffset, int columnOffset) {
        this.rowOffset = rowOffset;
        this.columnOffset = columnOffset;
    }

    /** @return the pixels of the first row in sight scrolled out above */
    public int getRowOffset() {
        return rowOffset;
    }

    /** @return the pixels of the first column in sight scrolled out to the left */
    public int getColumnOffset() {
        return columnOffset;
    }
}
