package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcViewController;
import com.tf.cvcalc.doc.CellSelection;

/**
 * The cell edits of one replace on a sheet, undone as one; undo also brings back the selection
 * the sheet had before.
 */
public class UndoGroupEdit extends CompoundEdit {
    private final CalcViewController controller;
    private final CalcSheet sheet;
    private final CellSelection selection;

    /**
     * @param controller the controller of the view to repaint
     * @param sheet      the sheet edited
     * @param selection  a copy of the sheet's selection before the edits
     */
    public UndoGroupEdit(CalcViewController controller, CalcSheet sheet, CellSelection selection) {
        this.controller = controller;
        this.sheet = sheet;
        this.selection = selection;
    }

    @Override
    public void undo() {
        super.undo();
        sheet.setSelection(selection.copy());
        controller.repaint();
    }

    @Override
    public void redo() {
        super.redo();
        controller.repaint();
    }
}
