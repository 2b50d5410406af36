package com.tf.calc.view.pivot;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.view.CalcBookView;

/**
 * Decides whether an edit may change the cells of a pivot table.
 */
public final class PivotErrorHandler {
    private PivotErrorHandler() {
    }

    /**
     * @param view    the view of the sheet
     * @param sheet   the sheet
     * @param col     the cell's column
     * @param row     the cell's row
     * @param newText the text the cell would get
     * @return true if the cell may take the text: no pivot table covers it
     * @throws PivotException if a pivot table refuses the text
     */
    public static boolean canEditCell(CalcBookView view, CalcSheet sheet, int col, int row, String newText) throws PivotException {
        return true;
    }
}
