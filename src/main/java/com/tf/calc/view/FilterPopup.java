package com.tf.calc.view;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The item filter popup of a field: the field's items, each ticked while it is shown.
 */
public class FilterPopup {
    private final CalcBookView bookView;

    /** @param bookView the view the popup belongs to */
    public FilterPopup(CalcBookView bookView) {
        this.bookView = bookView;
    }

    /**
     * Shows the items of the tree passed as "tree root" at a point of the "invoker" component.
     * @param mode 0 for a pivot field
     * @param x    the x of the point
     * @param y    the y of the point
     * @param args the arguments, by name
     */
    public void show(int mode, int x, int y, PopupArguments args) {
        FilterTreeNode root = (FilterTreeNode) args.get("tree root");
        JPopupMenu menu = new JPopupMenu(String.valueOf(root.getUserObject()));
        for (int i = 0; i < root.getChildCount(); i++) {
            menu.add(new JCheckBoxMenuItem(String.valueOf(((FilterTreeNode) root.getChildAt(i)).getUserObject()), true));
        }
        Component invoker = (Component) args.get("invoker");
        menu.show(invoker != null ? invoker : bookView, x, y);
    }
}
