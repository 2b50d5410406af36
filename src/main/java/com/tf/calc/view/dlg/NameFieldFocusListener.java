package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Puts the focus into the name field when the Define Name dialog opens.
 */
class NameFieldFocusListener extends WindowAdapter {
    private final DefineNameDialog owner;

    /** @param owner the dialog */
    NameFieldFocusListener(DefineNameDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        owner.nameField.requestFocus();
    }
}
