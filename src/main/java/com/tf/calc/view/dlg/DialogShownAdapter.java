package com.tf.calc.view.dlg;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * An adapter to listen if the Format Cells dialog has gone visible.
 */
class DialogShownAdapter extends ComponentAdapter {
    
    final FormatCellsDialog owner;
    
    DialogShownAdapter(FormatCellsDialog dialog) {
        super();
        
        owner = dialog;
    }
    
    /*
     * (Non-Javadoc)
     * @see java.awt.event.ComponentAdapter#componentShown(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentShown(ComponentEvent e) {
        // Runs each time the dialog becomes visible, not only the first time.
        owner.formatPage.onShown();
    }
}
