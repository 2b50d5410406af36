package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Notifies the dialog when the mouse is pressed within the header bar.
 * The listener only handles the pressed event.
 */
class HeaderToggleListener extends MouseAdapter {
    final SheetProtectionDialog dialog;

/**
 * @param dialog the dialog to notify
 */
HeaderToggleListener(SheetProtectionDialog dialog) {
    this.dialog = dialog;
}

    @Override
    public void mousePressed(MouseEvent event){

        // Only presses within 19 pixels of the left edge toggle the list. Others are ignored.
        final int headerBarWidth = 19;

      	if (event.getX()<headerBarWidth) {
      	    SheetProtectionDialog.handleListToggle(dialog);
      	}
    }
}
