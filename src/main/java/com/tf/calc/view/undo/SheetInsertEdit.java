package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;

/**
 * Undoes the insertion of a sheet: undo takes the sheet out of the book, redo puts it back with its cells.
 */
public class SheetInsertEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = 1L;
    private final CalcBookView view;
    private final CalcSheet sheet;
    private final int index;

    /**
     * @param view  the view of the book
     * @param sheet the sheet inserted, at its place in the book
     */
    public SheetInsertEdit(CalcBookView view, CalcSheet sheet) {
        this.view = view;
        this.sheet = sheet;
        this.index = sheet.getIndex();
    }

    @Override
    public void undo() {
        super.undo();
        view.getDocument().removeSheet(index);
        view.setActiveSheet(view.getDocument().getActiveSheetIndex());
        view.updateView();
    }

    @Override
    public void redo() {
        super.redo();
        view.getDocument().insertSheet(index, sheet);
        view.setActiveSheet(index);
        view.updateView();
    }

    @Override
    public String getPresentationName() {
        return "Insert Sheet";
    }
}
