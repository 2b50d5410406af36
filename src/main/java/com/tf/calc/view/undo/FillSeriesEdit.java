package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.EditState;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Undoes a fill of one sheet: the sheet's cells and selection go back to before the fill, and
 * forward to after it.
 */
public class FillSeriesEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final transient CalcBookView view;
    private final transient CalcSheet sheet;
    private final transient CellSelection oldSelection;
    private final transient CellSelection newSelection;
    private transient EditState before;
    private transient EditState after;

    /**
     * @param name         the edit's name
     * @param view         the view to repaint
     * @param sheet        the filled sheet
     * @param oldSelection the selection before the fill
     * @param newSelection the selection the fill grew to
     * @param fromHandle   not used
     */
    public FillSeriesEdit(String name, CalcBookView view, CalcSheet sheet, CellSelection oldSelection,
            CellSelection newSelection, boolean fromHandle) {
        this.name = name;
        this.view = view;
        this.sheet = sheet;
        this.oldSelection = oldSelection;
        this.newSelection = newSelection;
    }

    /**
     * @param name      the edit's name
     * @param view      the view to repaint
     * @param sheet     the filled sheet
     * @param selection the selection, the same before and after the fill
     */
    public FillSeriesEdit(String name, CalcBookView view, CalcSheet sheet, CellSelection selection) {
        this(name, view, sheet, selection, selection, false);
    }

    /** @param state the sheet's cells before the fill */
    public void setBeforeState(EditState state) {
        before = state;
    }

    /** @param state the sheet's cells after the fill */
    public void setAfterState(EditState state) {
        after = state;
    }

    @Override
    public String getPresentationName() {
        return name;
    }

    @Override
    public void undo() {
        super.undo();
        if (after == null) {
            after = sheet.getEditState();
        }
        restore(before, oldSelection);
    }

    @Override
    public void redo() {
        super.redo();
        restore(after, newSelection);
    }

    private void restore(EditState state, CellSelection selection) {
        state.restore();
        sheet.setSelection(selection.copy());
        view.updateView();
    }
}
