package com.tf.cvcalc.view.chart.util;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers on view components.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * @param view a component
     * @return the window that holds it, or the component itself when it is a window
     */
    public static Window getOwnerWindow(Component view) {
        return view instanceof Window ? (Window) view : SwingUtilities.getWindowAncestor(view);
    }
}
