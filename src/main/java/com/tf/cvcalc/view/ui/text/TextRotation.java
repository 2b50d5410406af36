package com.tf.cvcalc.view.ui.text;

import java.awt.geom.AffineTransform;

/**
 * Rotations of cell text.
 */
public final class TextRotation {
    private TextRotation() {
    }

    /**
     * @param degrees the angle, counter-clockwise on the screen
     * @return the rotation about the origin
     */
    public static AffineTransform createRotation(int degrees) {
        return AffineTransform.getRotateInstance(-Math.toRadians(degrees));
    }
}
