package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnActivateListener extends WindowAdapter {
    
    final SortOptionDialog dialog;
    
    FocusOnActivateListener(SortOptionDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Runs on every activation, so the settings are reloaded each time the dialog regains focus.
     */
    public void windowActivated(WindowEvent e) {
        dialog.loadSettings();
        dialog.orderCombo.requestFocus();
    }
}
