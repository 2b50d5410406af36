package com.tf.calc.view.ui.cache;

import com.tf.cvcalc.view.FrameManager;

/**
 * The painting of the cells of the active window.
 */
public final class CalcCachStyleView {
    private CalcCachStyleView() {
    }

    /** Paints the cells of the active window anew. */
    public static void reset() {
        if (FrameManager.getActiveFrame() != null) {
            FrameManager.getActiveFrame().getBookView().repaint();
        }
    }
}
