package com.tf.calc.view.action;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Moves a sheet's selection on behalf of a command.
 */
public final class SelectionActions {
    /** Moves the active cell, or grows the current block to a cell. */
    public static final SelectionActions moveSelection = new SelectionActions();

    private SelectionActions() {
    }

    /**
     * @param grid      the grid that shows the selection
     * @param selection the sheet's selection
     * @param row       the row to go to
     * @param col       the column to go to
     * @param extend    true to grow the block from the active cell instead of moving it
     */
    public void perform(JComponent grid, CellSelection selection, int row, int col, boolean extend) {
        int r = selection.getActiveRow();
        int c = selection.getActiveColumn();
        if (extend) {
            selection.setRange(new CellData(Math.min(r, row), Math.min(c, col), Math.max(r, row), Math.max(c, col)), r, c);
        } else {
            selection.select(row, col);
        }
        grid.repaint();
    }
}
