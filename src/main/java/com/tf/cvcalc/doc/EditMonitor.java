package com.tf.cvcalc.doc;

import com.tf.calc.view.undo.CellEditListener;

/**
 * Tells one listener of the cell edits of a sheet while it runs.
 */
public class EditMonitor {
    private CellEditListener listener;

    /** @param listener the listener told of each edit until {@link #stop()} */
    public void start(CellEditListener listener) {
        this.listener = listener;
    }

    /** Stops telling the listener. */
    public void stop() {
        listener = null;
    }
}
