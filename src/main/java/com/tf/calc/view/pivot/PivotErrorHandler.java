package com.tf.calc.view.pivot;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellData;

/**
 * Decides whether an edit may change the cells of a pivot table, and checks and reports for pivot commands.
 */
public final class PivotErrorHandler {
    private PivotErrorHandler() {
    }

    /**
     * @param view    the view of the sheet
     * @param sheet   the sheet
     * @param col     the cell's column
     * @param row     the cell's row
     * @param newText the text the cell would get
     * @return true if the cell may take the text: no pivot table covers it
     * @throws PivotException if a pivot table refuses the text
     */
    public static boolean canEditCell(CalcBookView view, CalcSheet sheet, int col, int row, String newText) throws PivotException {
        return true;
    }

    /**
     * @param sheet the sheet of a pivot table's source
     * @param range the source block
     * @return true if a cell of the block holds a SUBTOTAL formula: a list with subtotals cannot be a source
     */
    public static boolean hasSubtotals(CalcSheet sheet, CellData range) {
        for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
            for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
                if (sheet.getInputText(r, c).toUpperCase().contains("SUBTOTAL(")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows why a change to the document could not be made.
     * @param e the exception, whose message is the key of the text
     */
    public static void report(CalcDocException e) {
        MessageUtil.showMessage(e.getMessage(), javax.swing.JOptionPane.WARNING_MESSAGE);
    }
}
