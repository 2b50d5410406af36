package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Graphics helpers.
 */
public final class GraphicsUtil {
    private GraphicsUtil() {
    }

    /** @param g a Swing graphics @return it as a Graphics2D */
    public static Graphics2D toGraphics2D(Graphics g) {
        return (Graphics2D) g;
    }
}
