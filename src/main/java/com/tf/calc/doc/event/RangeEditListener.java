package com.tf.calc.doc.event;

import java.util.EventListener;

/**
 * Told before a sheet changes the cells of a block, so that the change can be undone.
 */
public interface RangeEditListener extends EventListener {
    /** @param e the sheet and the block about to change */
    void recordUndoEdit(RangeEditEvent e);
}
