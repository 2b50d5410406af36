package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * A menu item with a check mark.
 */
public class TFCheckBoxMenuItem extends JCheckBoxMenuItem {
    private static final long serialVersionUID = 1L;

    /** @param action the action it runs */
    public TFCheckBoxMenuItem(Action action) {
        super(action);
    }
}
