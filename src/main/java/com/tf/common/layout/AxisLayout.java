package com.tf.common.layout;

import java.awt.Container;

import javax.swing.BoxLayout;

/**
 * Lays a container's components out one after the other along an axis, each at its preferred size.
 */
public class AxisLayout extends BoxLayout {
    /**
     * @param target the container laid out
     * @param axis   0 for left to right, 1 for top to bottom
     */
    public AxisLayout(Container target, int axis) {
        super(target, axis);
    }
}
