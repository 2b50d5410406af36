package com.tf.calc.doc;

import com.tf.calc.doc.event.RangeEditEvent;
import com.tf.calc.doc.event.RangeEditListener;

/**
 * Records the undo of a run of cell edits on a sheet: the edits between
 * {@link #startUndoRecord} and {@link #endUndoRecord} undo as one.
 */
public interface SheetEditHandler extends RangeEditListener {
    /** @param evt names the sheet whose edits start */
    void startUndoRecord(RangeEditEvent evt);

    /** @param evt names the sheet whose edits end, or null */
    void endUndoRecord(RangeEditEvent evt);
}
