package com.tf.common.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty component of a fixed width that keeps space in a row.
 */
public class Strut extends JComponent {
    /** @param width the space it keeps */
    public Strut(int width) {
        Dimension d = new Dimension(width, 1);
        setPreferredSize(d);
        setMinimumSize(d);
    }
}
