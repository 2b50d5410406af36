package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;

/**
 * Several edits that undo and redo as one step.
 */
public class UndoCompoundEdit extends CompoundEdit {
    /** @return the number of edits it holds */
    public int getEditCount() {
        return edits.size();
    }
}
