package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the font dialog's window counts as Cancel.
 */
class FontDialogWindowListener extends WindowAdapter {
    private final FontDialog dialog;

    /** @param dialog the font dialog */
    FontDialogWindowListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.result = FontDialog.RESULT_CANCEL;
    }
}
