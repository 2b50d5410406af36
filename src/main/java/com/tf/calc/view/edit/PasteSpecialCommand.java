/*
 * Pastes the block that CopyBuffer holds into each selected range, starting at that range's top
 * left. execute reads "sheet", "pasteSpecial" and "ranges" from the parameters and runs one cell
 * store write per range. Inside that write, paste decides cell by cell what to take.
 * getUndoableEdit returns null, since the store already records the undo.
 */
package com.tf.calc.view.edit;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * Pastes the copied block at the top left of each block of a selection, as its option says: what
 * to take, the operation, skipping blanks, transposing. The cells are written through the sheet's
 * cell store, whose listeners record the undo.
 */
public class PasteSpecialCommand implements EditCommand {
    @Override
    public boolean canExecute() {
        // Only true after a copy has filled the buffer.
        return CopyBuffer.getCells() != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(EditParameters params) {
        CalcSheet sheet = (CalcSheet) params.get("sheet");
        PasteSpecialOption option = (PasteSpecialOption) params.get("pasteSpecial");
        Cell[][] src = CopyBuffer.getCells();
        CellData from = CopyBuffer.getOrigin();
        boolean t = option.isTranspose();
        // Transposing swaps the block's size: a 2 by 3 copy covers 3 rows and 2 columns.
        int rows = t ? src[0].length : src.length;
        int cols = t ? src.length : src[0].length;
        for (CellData range : (List<CellData>) params.get("ranges")) {
            int r0 = range.getFirstRow();
            int c0 = range.getFirstColumn();
            // The block is clipped at the sheet's edge: with r0 at MAX_ROWS - 1 and 3 rows, only
            // one row is pasted.
            CellData block = new CellData(r0, c0, Math.min(r0 + rows, CalcSheet.MAX_ROWS) - 1,
                    Math.min(c0 + cols, CalcSheet.MAX_COLUMNS) - 1);
            sheet.getCellStore().write(block, () -> {
                for (int r = 0; r < block.getRowCount(); r++) {
                    for (int c = 0; c < block.getColumnCount(); c++) {
                        // The shift for formula references is the target row minus the row of the
                        // source cell. Copied from row 2 and pasted at row 5, untransposed, it is
                        // 3.
                        int dRow = r0 + r - from.getFirstRow() - (t ? c : r);
                        int dCol = c0 + c - from.getFirstColumn() - (t ? r : c);
                        paste(sheet, r0 + r, c0 + c, t ? src[c][r] : src[r][c], option, dRow, dCol);
                    }
                }
            });
        }
    }

    private static void paste(CalcSheet sheet, int row, int col, Cell from, PasteSpecialOption option, int dRow,
            int dCol) {
        // A cell is blank when it is missing, or has no value and no formula.
        boolean blank = from == null || from.getValue() == null && !from.isFormula();
        if (blank && option.isSkipBlanks()) {
            return;
        }
        Cell old = sheet.getCell(row, col);
        // Starts from a copy of the target, so whatever the paste type leaves out, such as the
        // style for VALUES, stays.
        Cell cell = old == null ? new Cell() : old.copy();
        byte type = option.getPasteType();
        if (type != PasteSpecialOption.FORMATS) {
            Object value = from == null ? null : from.getValue();
            String formula = from == null || type == PasteSpecialOption.VALUES ? null
                    : FormulaEngine.shift(from.getFormula(), dRow, dCol);
            byte op = option.getOperation();
            Object target = old == null ? null : old.getValue();
            // The operation runs only when both sides are numbers or empty, and empty counts as 0:
            // target 10 and copied 4 with SUBTRACT give 6.0, with no formula.
            if (op != PasteSpecialOption.NONE && (value == null || value instanceof Double)
                    && (target == null || target instanceof Double)) {
                double a = target == null ? 0 : (Double) target;
                double b = value == null ? 0 : (Double) value;
                double sum = op == PasteSpecialOption.ADD ? a + b : op == PasteSpecialOption.SUBTRACT ? a - b
                        : op == PasteSpecialOption.MULTIPLY ? a * b : a / b;
                // Dividing by zero, including by an empty copied cell, stores the DIV0 error.
                value = op == PasteSpecialOption.DIVIDE && b == 0 ? FormulaError.DIV0 : (Object) sum;
                formula = null;
            }
            cell.setFormula(formula);
            cell.setValue(value);
        }
        if (type == PasteSpecialOption.ALL || type == PasteSpecialOption.FORMATS) {
            // A missing source cell resets the style to index 0.
            cell.setStyleIndex(from == null ? 0 : from.getStyleIndex());
        }
        sheet.putCell(row, col, cell);
    }

    @Override
    public AbstractUndoableEdit getUndoableEdit() {
        return null;
    }
}
