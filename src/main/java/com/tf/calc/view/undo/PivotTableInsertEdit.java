package com.tf.calc.view.undo;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes the insertion of a pivot table: undo takes it off its sheet with its cells, redo puts it back.
 */
public class PivotTableInsertEdit extends AbstractUndoableEdit {
    private final CalcBookView view;
    private final PivotFieldContainer pivot;
    private final CalcSheet sheet;

    /**
     * @param view  the view to bring up to date
     * @param pivot the table inserted
     * @param sheet its sheet
     * @param range its top-left cell
     */
    public PivotTableInsertEdit(CalcBookView view, PivotFieldContainer pivot, CalcSheet sheet, CellData range) {
        this.view = view;
        this.pivot = pivot;
        this.sheet = sheet;
    }

    @Override
    public void undo() {
        super.undo();
        sheet.getPivotTables().remove(pivot);
        view.updateView();
    }

    @Override
    public void redo() {
        super.redo();
        sheet.getPivotTables().add(pivot);
        view.updateView();
    }

    @Override
    public String getPresentationName() {
        return "PivotTable";
    }
}
