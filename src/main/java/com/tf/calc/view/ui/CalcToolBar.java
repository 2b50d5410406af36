package com.tf.calc.view.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A toolbar of a document window, known by its name.
 */
public class CalcToolBar extends JToolBar {
    private static final long serialVersionUID = 1L;

    /**
     * @param name  the toolbar's name
     * @param title the title shown when it floats
     */
    public CalcToolBar(String name, String title) {
        super(title);
        setName(name);
    }

    /**
     * Adds a button.
     * @param style 1 for a push button, 2 for a toggle button that follows the action's state
     * @param action the action it runs
     * @return the button
     */
    public AbstractButton addButton(int style, Action action) {
        AbstractButton b = style == 2 ? new JToggleButton(action) : new JButton(action);
        b.setFocusable(false);
        add(b);
        return b;
    }

    /**
     * Unbinds the actions of a component's buttons.
     * @param c the toolbar
     */
    public void releaseActions(Component c) {
        for (Component b : ((JToolBar) c).getComponents()) {
            if (b instanceof AbstractButton && b instanceof JButton) {
                ((AbstractButton) b).setAction(null);
            }
        }
    }
}
