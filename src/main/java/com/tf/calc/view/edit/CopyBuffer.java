package com.tf.calc.view.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.cvcalc.doc.CellData;

/**
 * The cells that Edit ▸ Copy took: one block, as it was when copied. Paste special reads it.
 */
public final class CopyBuffer {
    private static Cell[][] cells;
    private static CellData origin;

    private CopyBuffer() {
    }

    /**
     * Copies a block of a sheet.
     * @param sheet the sheet
     * @param range the block
     */
    public static void copy(CalcSheet sheet, CellData range) {
        Cell[][] copy = new Cell[range.getRowCount()][range.getColumnCount()];
        for (int r = 0; r < copy.length; r++) {
            for (int c = 0; c < copy[r].length; c++) {
                Cell cell = sheet.getCell(range.getFirstRow() + r, range.getFirstColumn() + c);
                copy[r][c] = cell == null ? null : cell.copy();
            }
        }
        cells = copy;
        origin = new CellData(range.getFirstRow(), range.getFirstColumn());
    }

    /** @return the top left cell of the copied block; null when nothing was copied */
    public static CellData getOrigin() {
        return origin;
    }

    /** @return the copied cells by row and column, null where empty; null when nothing was copied */
    public static Cell[][] getCells() {
        return cells;
    }
}
