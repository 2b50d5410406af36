package com.tf.calc.view.reference;

import java.awt.Color;

/**
 * The colours that tell the parts of a formula apart, used in turn.
 */
public interface ReferenceColors {
    /** The colours, in the order they are used. */
    Color[] COLORS = {
        new Color(0x0000FF), new Color(0x008000), new Color(0x800080), new Color(0x800000),
        new Color(0x00A0A0), new Color(0xFF6600), new Color(0x808000), new Color(0xFF00FF),
    };
}
