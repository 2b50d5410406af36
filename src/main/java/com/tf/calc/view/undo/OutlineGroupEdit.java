package com.tf.calc.view.undo;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.BookXmlObject;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.BookSelection;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.OutlineRange;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * Undoes a group of rows or columns made on the selected sheets: undo ungroups the blocks again
 * on those sheets, redo groups them.
 */
public class OutlineGroupEdit extends AbstractUndoableEdit {
    private final CalcDocument book;
    private final List<CalcSheet> sheets;
    private final CellData[] ranges;
    private final boolean rows;

    /**
     * @param book   the book
     * @param ranges the grouped blocks
     * @param rows   true if rows were grouped, false for columns
     */
    public OutlineGroupEdit(CalcDocument book, CellData[] ranges, boolean rows) {
        this.book = book;
        this.sheets = BookXmlObject.getSelectedSheets(book);
        this.ranges = ranges;
        this.rows = rows;
    }

    @Override
    public void undo() {
        super.undo();
        for (CalcSheet sheet : sheets) {
            for (int i = ranges.length - 1; i >= 0; i--) {
                CellData r = ranges[i];
                sheet.getOutline(rows).removeGroups(new OutlineRange((rows ? r.getFirstRow() : r.getFirstColumn()) + 1,
                        (rows ? r.getLastRow() : r.getLastColumn()) + 1, (byte) 0));
            }
        }
        outlineChanged(this);
    }

    @Override
    public void redo() {
        super.redo();
        for (CalcSheet sheet : sheets) {
            for (CellData r : ranges) {
                sheet.getOutline(rows).addGroup((rows ? r.getFirstRow() : r.getFirstColumn()) + 1,
                        (rows ? r.getLastRow() : r.getLastColumn()) + 1);
            }
        }
        outlineChanged(this);
    }

    /**
     * Tells the active window that an outline changed, so that it lays out and repaints its view.
     * @param source the edit that changed it
     */
    static void outlineChanged(Object source) {
        ParentFrame frame = FrameManager.getActiveFrame();
        if (frame != null) {
            frame.propertyChange(new CalcPropertyChangeEvent(source, "outlineChanged", null, Boolean.TRUE));
        }
    }
}
