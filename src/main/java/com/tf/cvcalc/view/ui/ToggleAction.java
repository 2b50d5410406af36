package com.tf.cvcalc.view.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action with an on/off state, shown by the toggle buttons and check items bound to it.
 */
public abstract class ToggleAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /** @param name the text */
    protected ToggleAction(String name) {
        super(name);
        setSelected(false);
    }

    /** @return the state */
    public boolean isSelected() {
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    /** @param selected the state */
    public void setSelected(boolean selected) {
        putValue(Action.SELECTED_KEY, selected);
    }
}
