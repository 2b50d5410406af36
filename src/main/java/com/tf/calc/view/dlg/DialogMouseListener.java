package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A simple mouse listener. Just delegates to pickItem().
 */
class DialogMouseListener extends MouseAdapter {
	final InputDialog dialog;
    DialogMouseListener(InputDialog d) {
    	dialog = d;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click, regardless of button or click count, is passed on to the dialog given at
        // construction.
        dialog.pickItem(dialog);
    }
}
