package com.tf.calc.view.undo;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes a change to the merged blocks of a sheet: it keeps them as they were before the change
 * and, from {@link #end()}, as they were after it.
 */
public class MergeEdit extends AbstractUndoableEdit {
    private final CalcBookView view;
    private final CalcSheet sheet;
    private final List<CellData> before;
    private List<CellData> after;

    /**
     * Keeps the merged blocks as they are now.
     * @param view  the view to repaint
     * @param sheet the sheet
     */
    public MergeEdit(CalcBookView view, CalcSheet sheet) {
        this.view = view;
        this.sheet = sheet;
        this.before = sheet.getMergedCells().copy();
    }

    /** Keeps the merged blocks as they are after the change. */
    public void end() {
        after = sheet.getMergedCells().copy();
    }

    @Override
    public void undo() {
        super.undo();
        sheet.getMergedCells().restore(before);
        view.updateView();
    }

    @Override
    public void redo() {
        super.redo();
        sheet.getMergedCells().restore(after);
        view.updateView();
    }
}
