package com.tf.calc.view.action;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.edit.CopyBuffer;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The actions on the selection of a document window.
 */
public final class CalcViewActions {
    /** Copies the cell selection of a window into the copy buffer. */
    public static final CellSelectionCopy cellSelection = new CellSelectionCopy();

    private CalcViewActions() {
    }

    /** Copies the cell selection of a window into the copy buffer. */
    public static final class CellSelectionCopy {
        private CellSelectionCopy() {
        }

        /**
         * Copies the selected block of the window's active sheet into the copy buffer.
         * @param frame the window
         * @return false, with a message, when more than one block is selected
         */
        public boolean prepare(ParentFrame frame) {
            CalcSheet sheet = frame.getBook().getActiveSheet();
            CellSelection sel = sheet.getSelection();
            if (sel.getRangeCount() > 1) {
                MessageUtil.showMessage("ID_MSG_MULTIPLE_SELECTION_NOT_VALID", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            CopyBuffer.copy(sheet, sel.getCurrentRange());
            return true;
        }
    }
}
