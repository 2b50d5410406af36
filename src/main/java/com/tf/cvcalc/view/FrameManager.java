package com.tf.cvcalc.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open document windows and knows the active one.
 */
public final class FrameManager {
    private static final List<ParentFrame> FRAMES = new ArrayList<>();
    private static ParentFrame active;

    private FrameManager() {
    }

    /** @param frame a window that was opened or activated */
    public static void setActiveFrame(ParentFrame frame) {
        if (!FRAMES.contains(frame)) {
            FRAMES.add(frame);
        }
        active = frame;
    }

    /** @param frame a window that was closed */
    public static void removeFrame(ParentFrame frame) {
        FRAMES.remove(frame);
        if (active == frame) {
            active = FRAMES.isEmpty() ? null : FRAMES.get(FRAMES.size() - 1);
        }
    }

    /** @return the active document window */
    public static ParentFrame getActiveFrame() {
        return active;
    }
}
