package com.tf.calc.view.undo;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes the clearing of blocks of a sheet: it keeps their cells from {@link #recordBefore()} and
 * {@link #recordAfter()}.
 */
public class ClearContentsEdit extends CompoundEdit {
    private final String name;
    private final Component view;
    private final CalcSheet sheet;
    private final CellData[] ranges;
    private final List<Map<Long, Cell>> before = new ArrayList<>();
    private final List<Map<Long, Cell>> after = new ArrayList<>();

    /**
     * @param name   the name shown in the Undo menu item
     * @param view   the component to repaint
     * @param sheet  the sheet
     * @param ranges the blocks cleared
     */
    public ClearContentsEdit(String name, Component view, CalcSheet sheet, CellData[] ranges) {
        this.name = name;
        this.view = view;
        this.sheet = sheet;
        this.ranges = ranges;
    }

    /** Keeps the blocks' cells before they are cleared. */
    public void recordBefore() {
        record(before);
    }

    /** Keeps the blocks' cells after they are cleared. */
    public void recordAfter() {
        record(after);
    }

    private void record(List<Map<Long, Cell>> into) {
        into.clear();
        for (CellData r : ranges) {
            into.add(sheet.copyCells(r));
        }
    }

    private void restore(List<Map<Long, Cell>> cells) {
        for (int i = 0; i < ranges.length; i++) {
            sheet.restoreCells(ranges[i], cells.get(i));
        }
        sheet.getBook().recalc();
        view.repaint();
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
