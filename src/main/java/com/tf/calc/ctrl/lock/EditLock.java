package com.tf.calc.ctrl.lock;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The lock that keeps commands from changing cells while a cell of the active window is being
 * edited.
 */
public final class EditLock {
    private EditLock() {
    }

    /** @return true while the active window's cell editor is open */
    public static boolean isLocked() {
        ParentFrame frame = FrameManager.getActiveFrame();
        return frame != null && ((CalcBookView) frame.getBookView()).getEditor().isVisible();
    }
}
