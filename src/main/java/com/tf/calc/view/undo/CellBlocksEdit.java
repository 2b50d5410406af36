package com.tf.calc.view.undo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes a change to blocks of a sheet: it keeps the blocks' cells as {@link #record(boolean)}
 * finds them before and after the change, puts them back and has {@link #refresh()} show them.
 */
public abstract class CellBlocksEdit extends CompoundEdit {
    /** The sheet. */
    protected final CalcSheet sheet;
    private final String name;
    private final List<CellData> ranges;
    private final List<Map<Long, Cell>> before = new ArrayList<>();
    private final List<Map<Long, Cell>> after = new ArrayList<>();

    /**
     * @param name   the name shown in the Undo menu item
     * @param sheet  the sheet
     * @param ranges the blocks that change
     */
    protected CellBlocksEdit(String name, CalcSheet sheet, List<CellData> ranges) {
        this.name = name;
        this.sheet = sheet;
        this.ranges = ranges;
    }

    /**
     * Keeps the blocks' cells as they are now.
     * @param changed false before the change, true after it
     */
    protected void record(boolean changed) {
        List<Map<Long, Cell>> into = changed ? after : before;
        into.clear();
        for (CellData r : ranges) {
            into.add(sheet.copyCells(r));
        }
    }

    /** Shows the sheet again once its cells are put back and recalculated. */
    protected abstract void refresh();

    private void restore(List<Map<Long, Cell>> cells) {
        for (int i = 0; i < ranges.size(); i++) {
            sheet.restoreCells(ranges.get(i), cells.get(i));
        }
        sheet.getBook().recalc();
        refresh();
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

    @Override
    public String getPresentationName() {
        return name;
    }
}
