package com.tf.calc.view.undo;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.OutlineRange;

/**
 * Undoes an ungroup of rows or columns on one sheet: undo groups the removed runs again, redo
 * ungroups the first selected block again.
 */
public class UngroupUndoEdit extends AbstractUndoableEdit {
    private final CalcSheet sheet;
    private final CellData range;
    private final List<OutlineRange> removed;
    private final boolean rows;

    /**
     * @param sheet   the sheet
     * @param sel     the selection that was ungrouped; its first block was
     * @param removed the runs that went one level up, as the outline returned them
     * @param rows    true for rows, false for columns
     */
    public UngroupUndoEdit(CalcSheet sheet, CellSelection sel, List<OutlineRange> removed, boolean rows) {
        this.sheet = sheet;
        this.range = sel.getRange(0);
        this.removed = removed;
        this.rows = rows;
    }

    @Override
    public void undo() {
        super.undo();
        for (OutlineRange r : removed) {
            sheet.getOutline(rows).addGroup(r.getStart(), r.getEnd());
        }
        OutlineGroupEdit.outlineChanged(this);
    }

    @Override
    public void redo() {
        super.redo();
        sheet.getOutline(rows).removeGroups(new OutlineRange((rows ? range.getFirstRow() : range.getFirstColumn()) + 1,
                (rows ? range.getLastRow() : range.getLastColumn()) + 1, (byte) 0));
        OutlineGroupEdit.outlineChanged(this);
    }
}
