package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Detaches a closed Find and Replace dialog from the sheets whose undo it recorded.
 */
class DialogCloseListener extends WindowAdapter {
    private final FindReplaceDialog dialog;

    /** @param dialog the dialog watched */
    DialogCloseListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clears the undo listener of each sheet that still has the dialog as its own.
     * @param e the close
     */
    @Override
    public void windowClosed(WindowEvent e) {
        CalcDocument book = dialog.getParentFrame().getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet sheet = book.getSheet(i);
            if (sheet.getUndoListener() == dialog) {
                sheet.setUndoListener(null);
            }
        }
    }
}
