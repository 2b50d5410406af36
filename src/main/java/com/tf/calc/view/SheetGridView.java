package com.tf.calc.view;

import java.awt.Point;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.LayoutInfo;

/**
 * The pane of a book view through which the cells of the active sheet are seen; a field of the PivotTable Field
 * List may be dropped on it.
 */
public class SheetGridView extends javax.swing.JViewport {
    private static final long serialVersionUID = 1L;
    private final CalcBookView bookView;

    /** @param bookView the book view */
    public SheetGridView(CalcBookView bookView) {
        this.bookView = bookView;
    }

    /** @return the book view */
    public CalcBookView getCalcBookView() {
        return bookView;
    }

    /** @return the sheet shown */
    public CalcSheet getSheet() {
        return bookView.getActiveSheet();
    }

    /**
     * Gives the cells in sight and notes in the sheet's {@link LayoutInfo} how much of the first row and column is
     * scrolled out of sight.
     * @return the cells in sight, whole or in part
     */
    public CellData getVisibleRange() {
        CalcSheet sheet = getSheet();
        Point p = getViewPosition();
        int y = p.y;
        int row = 0;
        for (; row < CalcBookView.VIEW_ROWS - 1 && y >= sheet.getRowHeight(row); row++) {
            y -= sheet.getRowHeight(row);
        }
        int x = p.x;
        int col = 0;
        for (; col < CalcBookView.VIEW_COLUMNS - 1 && x >= sheet.getColumnWidth(col); col++) {
            x -= sheet.getColumnWidth(col);
        }
        sheet.getLayoutInfo().setOffsets(y, x);
        int lastRow = row;
        for (int h = getHeight() + y - sheet.getRowHeight(row); h > 0 && lastRow < CalcBookView.VIEW_ROWS - 1; ) {
            h -= sheet.getRowHeight(++lastRow);
        }
        int lastCol = col;
        for (int w = getWidth() + x - sheet.getColumnWidth(col); w > 0 && lastCol < CalcBookView.VIEW_COLUMNS - 1; ) {
            w -= sheet.getColumnWidth(++lastCol);
        }
        return new CellData(row, col, lastRow, lastCol);
    }
}
