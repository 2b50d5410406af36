package com.tf.calc.view.ui;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The input state of the active window's sheet.
 */
public final class InputState {
    /** The state of the active window. */
    public static final InputState current = new InputState();

    private InputState() {
    }

    /** Ends the cell edit of the active window without entering its text. */
    public void reset() {
        ParentFrame frame = FrameManager.getActiveFrame();
        if (frame != null) {
            ((CalcBookView) frame.getBookView()).cancelEdit();
        }
    }
}
