package com.tf.calc.view.dlg;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.tf.cvcalc.view.ui.text.StyledTextPane;

/**
 * Makes the section editor that gains the focus the one the header/footer dialog's buttons act on.
 */
class ActiveTextFocusListener extends FocusAdapter {
    final HeaderFooterDialog dialog;

    ActiveTextFocusListener(HeaderFooterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent e) {
        HeaderFooterDialog.setActiveText(dialog, (StyledTextPane) e.getSource());
    }
}
