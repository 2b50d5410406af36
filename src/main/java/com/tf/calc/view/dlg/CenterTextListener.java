package com.tf.calc.view.dlg;

import java.awt.event.KeyEvent;

import com.tf.cvcalc.view.ui.text.TabKeyHandler;

/**
 * Tab in the centre section moves the focus to the right section; Shift+Tab to the left one.
 */
class CenterTextListener implements TabKeyHandler {
    final HeaderFooterDialog dialog;

    CenterTextListener(HeaderFooterDialog dialog) {
        this.dialog = dialog;
    }

    public void handleTabKey(KeyEvent e) {
        if (e.isShiftDown()) {
            HeaderFooterDialog.getLeftText(dialog).requestFocus();
        } else {
            HeaderFooterDialog.getRightText(dialog).requestFocus();
        }
    }
}
