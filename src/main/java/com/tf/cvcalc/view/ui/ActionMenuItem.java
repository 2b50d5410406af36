package com.tf.cvcalc.view.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item that runs an action and shows its text, icon and enabled state.
 */
public class ActionMenuItem extends JMenuItem {
    private static final long serialVersionUID = 1L;

    /** @param action the action */
    public ActionMenuItem(Action action) {
        super(action);
    }
}
