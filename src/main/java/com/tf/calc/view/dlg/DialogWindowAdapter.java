package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives the password field of the Protect Sheet dialog the focus when the dialog opens.
 */
class DialogWindowAdapter extends WindowAdapter {
    private final SheetProtectionDialog dialog;

    /** @param dialog the dialog */
    DialogWindowAdapter(SheetProtectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent event) {
        SheetProtectionDialog.getPasswordField(dialog).requestFocus();
    }
}
