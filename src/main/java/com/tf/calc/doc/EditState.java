package com.tf.calc.doc;

import java.util.Map;

import com.tf.cvcalc.doc.CellData;

/**
 * The cells of a sheet at one moment, kept to put them back for undo and redo.
 */
public class EditState {
    private static final CellData ALL = new CellData(0, 0, CalcSheet.MAX_ROWS - 1, CalcSheet.MAX_COLUMNS - 1);
    private final CalcSheet sheet;
    private final Map<Long, Cell> cells;

    /** @param sheet the sheet whose cells are kept */
    EditState(CalcSheet sheet) {
        this.sheet = sheet;
        this.cells = sheet.copyCells(ALL);
    }

    /** Puts the sheet's cells back as they were kept and recalculates the book. */
    public void restore() {
        sheet.restoreCells(ALL, cells);
        sheet.getBook().recalc();
    }
}
