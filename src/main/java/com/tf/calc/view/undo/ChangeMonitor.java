package com.tf.calc.view.undo;

import javax.swing.undo.UndoableEditSupport;

import com.tf.cvcalc.doc.ReferenceSet;

/**
 * Watches a sheet's references while a command changes cells. The command's own edit keeps the
 * cells for undo, so nothing more is posted here.
 */
public class ChangeMonitor {
    private final ReferenceSet references;
    private final UndoableEditSupport undo;

    /**
     * @param references the references watched
     * @param undo       where undoable changes are posted
     */
    public ChangeMonitor(ReferenceSet references, UndoableEditSupport undo) {
        this.references = references;
        this.undo = undo;
    }
}
