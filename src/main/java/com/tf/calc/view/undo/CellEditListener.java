package com.tf.calc.view.undo;

import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcSheet;

/**
 * Watches the cell edits of a sheet while a command runs. The command's own edit keeps the cells
 * for undo, so nothing more is posted here.
 */
public class CellEditListener {
    private final CalcSheet sheet;
    private final UndoableEditSupport undo;

    /**
     * @param sheet the sheet watched
     * @param undo  where undoable edits are posted
     */
    public CellEditListener(CalcSheet sheet, UndoableEditSupport undo) {
        this.sheet = sheet;
        this.undo = undo;
    }
}
