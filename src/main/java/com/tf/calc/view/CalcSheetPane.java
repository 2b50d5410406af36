package com.tf.calc.view;

import com.tf.calc.doc.CalcSheet;

/**
 * The pane of a book view that shows the active sheet.
 */
public class CalcSheetPane {
    private final CalcBookView view;

    /** @param view the book view */
    CalcSheetPane(CalcBookView view) {
        this.view = view;
    }

    /** @return the sheet the pane shows */
    public CalcSheet getSheet() {
        return view.getActiveSheet();
    }

    /** Clears the print area of the sheet: all of it prints. */
    public void clearPrintArea() {
        getSheet().setPrintArea(null);
    }
}
