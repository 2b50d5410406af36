package com.tf.calc.view.ui.selection;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcViewController;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Selects a block after a change to the model and shows it.
 */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /**
     * Makes a block the selection of a sheet, with its top-left cell active, and shows that sheet.
     * @param handler   the controller of the view
     * @param sheet     the sheet
     * @param selection the sheet's selection
     * @param range     the block
     */
    public static void applySelection(CalcViewController handler, CalcSheet sheet, CellSelection selection, CellData range) {
        selection.setRange(range.copy(), range.getFirstRow(), range.getFirstColumn());
        CalcBookView view = handler.getBookView();
        view.setActiveSheet(sheet.getIndex());
    }
}
