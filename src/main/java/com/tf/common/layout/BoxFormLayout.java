package com.tf.common.layout;

import java.awt.Container;

import javax.swing.BoxLayout;

/**
 * Lays components out in one line, across or down, each at its preferred size; a {@link Glue} takes the room left.
 */
public class BoxFormLayout extends BoxLayout {
    private static final long serialVersionUID = 1L;

    /**
     * @param target the container laid out
     * @param axis   0 across, 1 down
     */
    public BoxFormLayout(Container target, int axis) {
        super(target, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
    }
}
