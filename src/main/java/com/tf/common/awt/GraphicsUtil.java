package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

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

    /**
     * Turns on antialiased text.
     * @param g a graphics
     * @return the same graphics
     */
    public static Graphics2D applyRenderingHints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return g;
    }
}
