package com.tf.cvcalc.view.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * Brings the items of a menu up to date before it is shown.
 */
public abstract class MenuActionHandler {
    /** The items of the bound menu, by the ids of their actions. */
    protected final ItemFactory menuFactory = new ItemFactory();

    /**
     * Binds the handler to a menu: it runs before each show of it.
     * @param menu the menu
     */
    public void bind(CVMenu menu) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && item.getAction() instanceof CalcAction) {
                menuFactory.items.put(((CalcAction) item.getAction()).getActionId(), item);
            }
        }
        menu.addHandler(this);
    }

    /** Brings the items up to date; runs before each show of the menu. */
    protected abstract void updateCheckedState();

    /** The items of a menu by action id. */
    public static final class ItemFactory {
        private final Map<String, JMenuItem> items = new HashMap<>();

        /**
         * @param actionId an action's id
         * @return the item of that action, or null
         */
        public JMenuItem getItem(String actionId) {
            return items.get(actionId);
        }
    }
}
