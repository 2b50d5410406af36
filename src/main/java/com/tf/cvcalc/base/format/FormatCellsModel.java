package com.tf.cvcalc.base.format;

/**
 * A set of format changes that can be laid over a cell format and its font.
 */
public interface FormatCellsModel {
    /** @return the number of changes; 0 when there is nothing to apply */
    int getCount();

    /**
     * Lays the changes over a format and its font.
     * @param format the cell format to change
     * @param font   the font to change
     */
    void applyTo(CellFormat format, FontFormat font);
}
