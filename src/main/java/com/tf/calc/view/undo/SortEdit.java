package com.tf.calc.view.undo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.view.CalcViewController;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes a sort: it keeps the sorted blocks' cells as they were before and after the sort.
 */
public class SortEdit extends CompoundEdit {
    private final String name;
    private final CalcViewController controller;
    private final CalcSheet sheet;
    private final List<CellData> ranges = new ArrayList<>();
    private final List<Map<Long, Cell>> before = new ArrayList<>();
    private final List<Map<Long, Cell>> after = new ArrayList<>();

    /**
     * @param name       the edit's name
     * @param controller the controller that shows the sheet
     * @param sheet      the sorted sheet
     * @param ranges     the sorted blocks
     */
    public SortEdit(String name, CalcViewController controller, CalcSheet sheet, List<CellData> ranges) {
        this.name = name;
        this.controller = controller;
        this.sheet = sheet;
        for (CellData r : ranges) {
            this.ranges.add(r.copy());
        }
    }

    /** Keeps the blocks' cells before the sort. */
    public void saveBeforeState() {
        save(before);
    }

    /** Keeps the blocks' cells after the sort. */
    public void saveAfterState() {
        save(after);
    }

    private void save(List<Map<Long, Cell>> state) {
        state.clear();
        for (CellData r : ranges) {
            state.add(sheet.copyCells(r));
        }
    }

    @Override
    public void undo() {
        super.undo();
        restore(before);
    }

    @Override
    public void redo() {
        super.redo();
        restore(after);
    }

    private void restore(List<Map<Long, Cell>> state) {
        for (int i = 0; i < ranges.size(); i++) {
            sheet.restoreCells(ranges.get(i), state.get(i));
        }
        sheet.getBook().recalc();
        controller.updateSelection(sheet.getSelection());
    }

    /** @return true: the sort is a step of its own, though it holds no child edit */
    @Override
    public boolean isSignificant() {
        return true;
    }

    @Override
    public String getPresentationName() {
        return name;
    }
}
