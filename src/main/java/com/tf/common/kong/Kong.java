package com.tf.common.kong;

import java.awt.Component;
import java.awt.Window;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import com.tf.common.control.FloatableComponent;
import com.tf.common.kong.layout.FloatableContainer;

/**
 * Finds the floatable components of a frame: the contents of the windows it owns, by name.
 */
public class Kong {
    private final Window frame;

    /** @param frame the frame */
    public Kong(Window frame) {
        this.frame = frame;
    }

    /** @return this finder: the frame's floatable components are found through it */
    public Kong getKong() {
        return this;
    }

    /**
     * @param name the component's name
     * @return the floatable content of a window of the frame with that name, or null
     */
    public FloatableComponent getFloatableComponent(String name) {
        for (Window w : frame.getOwnedWindows()) {
            if (w instanceof RootPaneContainer) {
                Component c = ((RootPaneContainer) w).getContentPane();
                if (c instanceof FloatableComponent && name.equals(c.getName())) {
                    return (FloatableComponent) c;
                }
            }
        }
        return null;
    }

    /**
     * @param c a floatable component
     * @return the window it is shown in, or null
     */
    public static FloatableContainer findFloatableContainer(Component c) {
        Window w = SwingUtilities.getWindowAncestor(c);
        return w == null ? null : w::isVisible;
    }
}
