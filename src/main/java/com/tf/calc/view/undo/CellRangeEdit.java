package com.tf.calc.view.undo;

import java.util.Map;
import java.util.stream.Stream;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CellPainter;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes a change to the cells of one block: it keeps the cells as they were before the change
 * and, from {@link #end()}, as they were after it.
 */
public class CellRangeEdit extends AbstractUndoableEdit {
    private final CalcBookView view;
    private final CalcSheet sheet;
    private final CellData range;
    private final Map<Long, Cell> before;
    private Map<Long, Cell> after;

    /**
     * Keeps the block as it is now, before the change.
     * @param view  the view to repaint
     * @param sheet the sheet
     * @param range the block that changes
     */
    public CellRangeEdit(CalcBookView view, CalcSheet sheet, CellData range) {
        this.view = view;
        this.sheet = sheet;
        this.range = range;
        this.before = sheet.copyCells(range);
    }

    /** Keeps the block as it is after the change; its rows take the height their wrapped cells need. */
    public void end() {
        after = sheet.copyCells(range);
        fitRows();
    }

    @Override
    public void undo() {
        super.undo();
        if (after == null) {
            end();
        }
        restore(before);
    }

    @Override
    public void redo() {
        super.redo();
        restore(after);
    }

    /** Fits the height of each row that holds a cell of the block before or after the change. */
    private void fitRows() {
        Stream.concat(before.keySet().stream(), after.keySet().stream()).map(CalcSheet::rowOf).distinct()
                .forEach(row -> CellPainter.fitRowHeight(view, sheet, row));
    }

    private void restore(Map<Long, Cell> cells) {
        sheet.restoreCells(range, cells);
        fitRows();
        sheet.getBook().recalc();
        view.updateView();
    }
}
