package com.tf.calc.view;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.CellRangeEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.ctrl.filter.ImportFilter;
import com.tf.cvcalc.ctrl.filter.ImportFilterOptions;
import com.tf.cvcalc.ctrl.filter.ImportRangeException;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.SheetCellRange;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * Puts the rows an import filter reads into a sheet, as one undo step of the book's window.
 */
public final class TextImportHelper {
    private TextImportHelper() {
    }

    /**
     * Imports a file's data with its top-left value at the target cell.
     * @param book    the book
     * @param filter  reads the data
     * @param options how the filter reads it
     * @param target  the top-left cell, on the sheet a {@link SheetCellRange} names or else the active one
     * @return the block filled, or null when the file could not be read
     * @throws ImportRangeException when the data runs past the sheet; continuing imports what fits
     */
    public static CellData importText(CalcDocument book, ImportFilter filter, ImportFilterOptions options, CellData target)
            throws ImportRangeException {
        List<Object[]> rows;
        try {
            rows = filter.readRows(options);
        } catch (IOException e) {
            MessageUtil.showText(e.toString(), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        int sheetIndex = target instanceof SheetCellRange ? ((SheetCellRange) target).getSheetIndex() : book.getActiveSheetIndex();
        CalcSheet sheet = book.getSheet(sheetIndex);
        int width = 1;
        for (Object[] row : rows) {
            width = Math.max(width, row.length);
        }
        int row0 = target.getFirstRow();
        int col0 = target.getFirstColumn();
        int lastRow = row0 + Math.max(rows.size(), 1) - 1;
        int lastCol = col0 + width - 1;
        SheetCellRange filled = new SheetCellRange((short) sheetIndex, new CellData(row0, col0,
                Math.min(lastRow, CalcSheet.MAX_ROWS - 1), Math.min(lastCol, sheet.getMaxColumnCount() - 1)));
        if (lastRow >= CalcSheet.MAX_ROWS || lastCol >= sheet.getMaxColumnCount()) {
            throw new ImportRangeException(() -> write(book, sheet, rows, filled), filled);
        }
        write(book, sheet, rows, filled);
        return filled;
    }

    private static void write(CalcDocument book, CalcSheet sheet, List<Object[]> rows, CellData block) {
        ParentFrame frame = FrameManager.getActiveFrame();
        CalcBookView view = frame != null && frame.getBook() == book ? (CalcBookView) frame.getBookView() : null;
        CellRangeEdit edit = view == null ? null : new CellRangeEdit(view, sheet, block);
        for (int r = block.getFirstRow(); r <= block.getLastRow(); r++) {
            Object[] values = r - block.getFirstRow() < rows.size() ? rows.get(r - block.getFirstRow()) : new Object[0];
            for (int c = block.getFirstColumn(); c <= block.getLastColumn(); c++) {
                int i = c - block.getFirstColumn();
                com.tf.calc.doc.Cell cell = sheet.getOrCreateCell(r, c);
                cell.setFormula(null);
                Object value = i < values.length ? values[i] : null;
                if (value instanceof LocalDate) {
                    sheet.setDate(cell, (LocalDate) value);
                } else {
                    cell.setValue(value);
                }
                sheet.putCell(r, c, cell);
            }
        }
        book.recalc();
        if (view != null) {
            edit.end();
            view.addUndoEdit(edit);
            view.updateView();
        }
    }
}
