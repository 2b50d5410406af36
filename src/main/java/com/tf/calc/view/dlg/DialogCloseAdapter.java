package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the closing event of a dialog to that dialog.
 */
class DialogCloseAdapter extends WindowAdapter {
    
    final SelectArgumentsDialog owner;
    
    DialogCloseAdapter(SelectArgumentsDialog dialog) {
        super();
        
        owner = dialog;
    }
    
    /*
     * (Non-Javadoc)
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Only the owner's own closing is forwarded; closing events from any other window are
        // ignored.
        if(e.getSource() == owner) {
            SelectArgumentsDialog.handleWindowEvent(owner, e);
        }
    }
}
