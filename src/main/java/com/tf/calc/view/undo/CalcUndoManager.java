package com.tf.calc.view.undo;

import javax.swing.undo.UndoManager;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;

/**
 * The undo manager of a document window; an edit command names the sheet it changes and finishes
 * by recalculating that sheet's book.
 */
public class CalcUndoManager extends UndoManager {
    private static final long serialVersionUID = 1L;
    private final transient CalcSheetView view;
    private transient CalcSheet targetSheet;

    /** @param view the window whose edits are kept */
    public CalcUndoManager(CalcSheetView view) {
        this.view = view;
    }

    /** @param sheet the sheet the running edit changes */
    public void setTargetSheet(CalcSheet sheet) {
        targetSheet = sheet;
    }

    /** Ends the running edit: the changed sheet's book is recalculated. */
    public void finishEdit() {
        if (targetSheet != null) {
            targetSheet.getBook().recalc();
            targetSheet = null;
        }
    }

    /** Brings the Undo and Redo menu items and the view up to date. */
    public void updateState() {
        CalcActions.updateState(view);
        view.getBookView().updateView();
    }
}
