package com.tf.calc.view.ui;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The selection handling shared by the book views.
 */
public final class CVSheetSelectionUI {
    /** The one instance. */
    public static final CVSheetSelectionUI instance = new CVSheetSelectionUI();

    private CVSheetSelectionUI() {
    }

    /** Drops what the active window's grid was doing: an open cell edit ends unsaved. */
    public void reset() {
        ParentFrame frame = FrameManager.getActiveFrame();
        if (frame != null) {
            ((CalcBookView) frame.getBookView()).cancelEdit();
        }
    }
}
