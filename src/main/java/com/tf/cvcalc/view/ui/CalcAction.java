package com.tf.cvcalc.view.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.tf.common.awt.ImageLoader;

/**
 * An action of the program, known by an id; its menu text, icon, tip, accelerator and mnemonic come from the hooks
 * that a subclass overrides.
 */
public abstract class CalcAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final String actionId;

    /**
     * @param actionId the action's id, such as "pivot/field/remove"
     * @param source   what the action works on, or null
     */
    protected CalcAction(String actionId, Object source) {
        this.actionId = actionId;
        putValue(Action.NAME, getText());
        String icon = getIconPath();
        if (icon != null && ImageLoader.getImage(icon) != null) {
            putValue(Action.SMALL_ICON, new ImageIcon(ImageLoader.getImage(icon)));
        }
        putValue(Action.SHORT_DESCRIPTION, getDescription());
        if (getAccelerator() != null) {
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(getAccelerator()));
        }
        if (getMnemonic() != 0) {
            putValue(Action.MNEMONIC_KEY, getMnemonic());
        }
    }

    /** @return the action's id */
    public String getActionId() {
        return actionId;
    }

    /** @return the menu text; the id when not overridden */
    protected String getText() {
        return actionId;
    }

    /** @return the resource path of the menu icon, or null for none */
    protected String getIconPath() {
        return null;
    }

    /** @return the resource path of the toolbar icon, or null for none */
    protected String getSecondaryIconPath() {
        return null;
    }

    /** @return the tool tip, or null */
    protected String getDescription() {
        return null;
    }

    /** @return the accelerator as {@link KeyStroke#getKeyStroke(String)} reads it, or null */
    protected String getAccelerator() {
        return null;
    }

    /** @return the mnemonic key code, or 0 for none */
    protected int getMnemonic() {
        return 0;
    }
}
