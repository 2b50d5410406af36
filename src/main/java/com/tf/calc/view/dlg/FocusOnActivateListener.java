package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnActivateListener extends WindowAdapter {
    
    final SortOptionDialog dialog;

    /** True once the settings are loaded into the shown dialog, until it closes. */
    private boolean loaded;
    
    FocusOnActivateListener(SortOptionDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Loads the settings on the first activation of each showing only, so a reactivation, as after
     * a message box or another window, keeps the user's unsaved edits.
     */
    public void windowActivated(WindowEvent e) {
        if (!loaded) {
            dialog.loadSettings();
            loaded = true;
        }
        dialog.orderCombo.requestFocus();
    }

    /**
     * Lets the next showing load the settings again.
     */
    public void windowClosed(WindowEvent e) {
        loaded = false;
    }
}
