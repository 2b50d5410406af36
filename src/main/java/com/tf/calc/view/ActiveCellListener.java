package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;

/**
 * Keeps the blocks selected on the grid to whole rows or whole columns while a dialog picks rows
 * or columns to repeat on each page.
 */
public class ActiveCellListener {
    private int selectionMode;

    /** @param mode 0 for any block, 1 for whole rows, 2 for whole columns */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    /**
     * Widens a selected block to whole rows or columns as the mode asks.
     * @param range the block
     */
    void restrict(CellData range) {
        if (selectionMode == 1) {
            range.set(range.getFirstRow(), 0, range.getLastRow(), CalcSheet.MAX_COLUMNS - 1);
        } else if (selectionMode == 2) {
            range.set(0, range.getFirstColumn(), CalcSheet.MAX_ROWS - 1, range.getLastColumn());
        }
    }
}
