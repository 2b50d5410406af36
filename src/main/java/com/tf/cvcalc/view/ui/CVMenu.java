package com.tf.cvcalc.view.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

/**
 * A menu whose handlers bring its items up to date each time it is shown.
 */
public class CVMenu extends JMenu {
    private static final long serialVersionUID = 1L;
    private final List<MenuActionHandler> handlers = new ArrayList<>();

    /** @param name the menu's text */
    public CVMenu(String name) {
        super(name);
    }

    /** @param h a handler to run before each show */
    void addHandler(MenuActionHandler h) {
        handlers.add(h);
    }

    /**
     * Lets the handlers update the items, then shows the menu as a popup.
     * @param invoker the component it is shown on
     * @param x       the x position on it
     * @param y       the y position on it
     */
    public void showPopup(Component invoker, int x, int y) {
        for (MenuActionHandler h : handlers) {
            h.updateCheckedState();
        }
        getPopupMenu().show(invoker, x, y);
    }
}
