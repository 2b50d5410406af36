package com.tf.cvcalc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Moves the selection of a view's active sheet for the {@link SelectionActions}.
 */
public class SelectionManipulationImpl {
    private final BookView view;

    /** @param view the view whose selection moves */
    public SelectionManipulationImpl(BookView view) {
        this.view = view;
    }

    /**
     * @param dRow    rows to move
     * @param dCol    columns to move
     * @param extend  true to grow the current block instead
     */
    public void move(int dRow, int dCol, boolean extend) {
        view.moveActiveCell(dRow, dCol, extend);
    }

    /** Moves to the last used cell of the sheet. */
    public void moveToEnd() {
        CalcSheet sheet = view.getActiveSheet();
        CellSelection sel = sheet.getSelection();
        view.moveActiveCell(Math.max(0, sheet.getLastRow()) - sel.getActiveRow(),
                Math.max(0, sheet.getLastColumn()) - sel.getActiveColumn(), false);
    }
}
