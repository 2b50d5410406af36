package com.tf.cvcalc.view;

import javax.swing.Action;

import com.tf.cvcalc.view.ui.ActionMenuItem;

/**
 * Makes the menu items of actions.
 */
public final class MenuItemFactory {
    private MenuItemFactory() {
    }

    /**
     * @param action the action
     * @return a menu item that runs it
     */
    public static ActionMenuItem createMenuItem(Action action) {
        return new ActionMenuItem(action);
    }
}
