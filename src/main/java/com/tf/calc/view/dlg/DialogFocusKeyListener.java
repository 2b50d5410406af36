/*
 * Handles the Tab key for a HeaderFooterDialog in place of normal focus traversal. Shift+Tab moves
 * focus to the dialog's cancel button and plain Tab moves it to the center text field, both
 * reached through the dialog's static accessors.
 */
package com.tf.calc.view.dlg;

import java.awt.event.KeyEvent;

import com.tf.cvcalc.view.ui.text.TabKeyHandler;

class DialogFocusKeyListener implements TabKeyHandler 
{
	final HeaderFooterDialog dialog;
	
	DialogFocusKeyListener(HeaderFooterDialog dialog) {
		this.dialog = dialog;
	}
	
    public void handleTabKey(KeyEvent e) 
    {
        if (e.isShiftDown())
        {
            // backward focus transfer.
			HeaderFooterDialog.getCancelButton(dialog).requestFocus();
        }
        else
        {
            // forward focus transfer.
			HeaderFooterDialog.getCenterText(dialog).requestFocus();
        } // end if-else
    }
}
