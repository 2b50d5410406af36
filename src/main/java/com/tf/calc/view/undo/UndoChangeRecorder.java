package com.tf.calc.view.undo;

import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.view.FrameManager;

/**
 * Records the blocks written through a sheet's cell store as undoable edits, posted where the
 * active window's edits go.
 */
public class UndoChangeRecorder implements CellStore.ChangeListener {
    private final CellStore store;
    private final UndoableEditSupport support;
    private CellRangeEdit pending;

    /**
     * @param store   the cell store listened to
     * @param support where the recorded edits are posted
     */
    public UndoChangeRecorder(CellStore store, UndoableEditSupport support) {
        this.store = store;
        this.support = support;
    }

    @Override
    public void cellsChanging(CellData range) {
        pending = new CellRangeEdit((CalcBookView) FrameManager.getActiveFrame().getBookView(), store.getSheet(),
                range.clone());
    }

    @Override
    public void cellsChanged(CellData range) {
        pending.end();
        support.postEdit(pending);
        pending = null;
    }
}
