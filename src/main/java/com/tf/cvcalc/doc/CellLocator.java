package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * Finds the cell at a point of the pane that shows a sheet.
 */
public final class CellLocator {
    private CellLocator() {
    }

    /**
     * @param sheet    the sheet
     * @param info     how the sheet lies in the pane
     * @param firstRow the first row in sight
     * @param y        a y of the pane
     * @param out      gets the row in [0] and the place of y within it in [1], from 0 (top) to 1024 (bottom)
     */
    public static void findRow(CalcSheet sheet, LayoutInfo info, int firstRow, int y, int[] out) {
        int row = firstRow;
        int top = -info.getRowOffset();
        while (row < CalcSheet.MAX_ROWS - 1 && top + sheet.getRowHeight(row) <= y) {
            top += sheet.getRowHeight(row++);
        }
        out[0] = row;
        out[1] = (y - top) * 1024 / Math.max(1, sheet.getRowHeight(row));
    }

    /**
     * @param sheet    the sheet
     * @param info     how the sheet lies in the pane
     * @param firstCol the first column in sight
     * @param x        an x of the pane
     * @param out      gets the column in [0] and the place of x within it in [1], from 0 (left) to 1024 (right)
     */
    public static void findColumn(CalcSheet sheet, LayoutInfo info, int firstCol, int x, int[] out) {
        int col = firstCol;
        int left = -info.getColumnOffset();
        while (col < sheet.getMaxColumnCount() - 1 && left + sheet.getColumnWidth(col) <= x) {
            left += sheet.getColumnWidth(col++);
        }
        out[0] = col;
        out[1] = (x - left) * 1024 / Math.max(1, sheet.getColumnWidth(col));
    }
}
