package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Undoes the move of a pivot table: undo writes it back at its former place, redo at its new one.
 */
public class PivotMoveEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = 1L;
    private final CalcBookView view;
    private final PivotFieldContainer pivot;
    private final CalcSheet src;
    private final CellData srcRange;
    private final CalcSheet dest;
    private final CellData destRange;
    private final CellSelection srcSelection;

    /**
     * @param view         the view to bring up to date
     * @param pivot        the table
     * @param src          the sheet it was on
     * @param srcRange     its top-left cell there
     * @param dest         the sheet it moves to
     * @param destRange    its new top-left cell
     * @param srcSelection the selection of the former sheet before the move
     */
    public PivotMoveEdit(CalcBookView view, PivotFieldContainer pivot, CalcSheet src, CellData srcRange, CalcSheet dest,
            CellData destRange, CellSelection srcSelection) {
        this.view = view;
        this.pivot = pivot;
        this.src = src;
        this.srcRange = srcRange;
        this.dest = dest;
        this.destRange = destRange;
        this.srcSelection = srcSelection;
    }

    @Override
    public void undo() {
        super.undo();
        pivot.moveTo(src, srcRange);
        CellData r = srcSelection.getCurrentRange();
        src.getSelection().setRange(r, srcSelection.getActiveRow(), srcSelection.getActiveColumn());
        view.setActiveSheet(src.getIndex());
        view.updateView();
    }

    @Override
    public void redo() {
        super.redo();
        pivot.moveTo(dest, destRange);
        view.setActiveSheet(dest.getIndex());
        view.updateView();
    }

    @Override
    public String getPresentationName() {
        return "Move PivotTable";
    }
}
