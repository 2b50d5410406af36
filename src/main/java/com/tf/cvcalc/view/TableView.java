package com.tf.cvcalc.view;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellSelection;

/**
 * The view of the sheet that a book view shows.
 */
public class TableView {
    private final BookView bookView;

    /** @param bookView the book view */
    public TableView(BookView bookView) {
        this.bookView = bookView;
    }

    /** @return the sheet shown */
    public CalcSheet getSheet() {
        return bookView.getDocument().getActiveSheet();
    }

    /**
     * Selects the current block of a selection, with its active cell, on the sheet shown.
     * @param selection the selection
     */
    public void setSelection(CellSelection selection) {
        getSheet().getSelection().setRange(selection.getCurrentRange(), selection.getActiveRow(),
                selection.getActiveColumn());
        bookView.updateView();
    }
}
