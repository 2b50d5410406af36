package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The actions on what a document window selects.
 */
public final class ViewActions {
    /** Selects cells in a window. */
    public static final SelectCells selectCells = new SelectCells();

    private ViewActions() {
    }

    /** Selects cells in a window. */
    public static final class SelectCells {
        private SelectCells() {
        }

        /** @param frame a window @return true when the window selects cells */
        public boolean isSelected(ParentFrame frame) {
            return frame.getSelection() instanceof CellSelection;
        }

        /** @param frame a window whose active cell becomes its selection */
        public void perform(ParentFrame frame) {
            CellSelection sel = frame.getBook().getActiveSheet().getSelection();
            sel.select(sel.getActiveRow(), sel.getActiveColumn());
            frame.getBookView().updateView();
        }
    }
}
