package com.tf.common.layout;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * An empty component that takes the room left in a line.
 */
public class Glue extends Box.Filler {
    private static final long serialVersionUID = 1L;

    /** Makes glue with no size of its own. */
    public Glue() {
        super(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }
}
