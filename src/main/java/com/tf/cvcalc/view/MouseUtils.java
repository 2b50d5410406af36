package com.tf.cvcalc.view;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse tests that hold on every platform.
 */
public final class MouseUtils {
    private MouseUtils() {
    }

    /**
     * @param e a mouse event
     * @return true when the event asks for a context menu: the platform's trigger or a right click
     */
    public static boolean isPopupTrigger(MouseEvent e) {
        return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
    }
}
