package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * A block of a protected sheet that stays editable.
 */
public class ProtectionRange extends CellData {

    /**
     * @param row1 the first row
     * @param col1 the first column
     * @param row2 the last row
     * @param col2 the last column
     */
    public ProtectionRange(int row1, int col1, int row2, int col2) {
        super(row1, col1, row2, col2);
    }

    /**
     * @param sheet the sheet
     * @return true when the block covers every cell of the sheet
     */
    public boolean coversSheet(CalcSheet sheet) {
        return getFirstRow() == 0 && getFirstColumn() == 0 && getLastRow() >= CalcSheet.MAX_ROWS - 1
                && getLastColumn() >= sheet.getMaxColumnCount() - 1;
    }
}
