package com.tf.calc.view.ui;

import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * Told when a dialog that picked ranges on the sheet closes, so that the active window shows the sheet again
 * without the picking marks.
 */
public final class DialogRegistry {
    /** The one instance. */
    public static final DialogRegistry instance = new DialogRegistry();

    private DialogRegistry() {
    }

    /** Brings the active window's view up to date. */
    public void refresh() {
        ParentFrame frame = FrameManager.getActiveFrame();
        if (frame != null) {
            frame.getBookView().updateView();
        }
    }
}
