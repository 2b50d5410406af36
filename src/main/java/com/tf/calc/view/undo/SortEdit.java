package com.tf.calc.view.undo;

import java.util.List;
import java.util.stream.Collectors;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcViewController;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes a sort: it keeps the sorted blocks' cells as they were before and after the sort.
 */
public class SortEdit extends CellBlocksEdit {
    private final CalcViewController controller;

    /**
     * @param name       the edit's name
     * @param controller the controller that shows the sheet
     * @param sheet      the sorted sheet
     * @param ranges     the sorted blocks
     */
    public SortEdit(String name, CalcViewController controller, CalcSheet sheet, List<CellData> ranges) {
        super(name, sheet, ranges.stream().map(CellData::copy).collect(Collectors.toList()));
        this.controller = controller;
    }

    /** Keeps the blocks' cells before the sort. */
    public void saveBeforeState() {
        record(false);
    }

    /** Keeps the blocks' cells after the sort. */
    public void saveAfterState() {
        record(true);
    }

    @Override
    protected void refresh() {
        controller.updateSelection(sheet.getSelection());
    }

    /** @return true: the sort is a step of its own, though it holds no child edit */
    @Override
    public boolean isSignificant() {
        return true;
    }
}
