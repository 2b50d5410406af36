package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * Writes the text of a cell block reference.
 */
public final class ReferenceFormatter {
    private ReferenceFormatter() {
    }

    /**
     * @param style the reference style of the view (A1 is the only one), or the book to name a
     *              {@link SheetCellRange}'s sheet, as in "Sheet1!$A$1"
     * @param range the block; its absolute flag gives "$A$1"
     * @param r1c1  not used: A1 style only
     * @param row   the row the reference is seen from (for relative styles)
     * @param col   the column the reference is seen from
     * @return the reference text, such as "$B$2:$B$4"
     */
    public static String format(Object style, CellData range, boolean r1c1, int row, int col) {
        String text = FormulaEngine.toRangeText(range, range.isAbsolute());
        if (style instanceof CalcDocument && range instanceof SheetCellRange) {
            int sheet = ((SheetCellRange) range).getSheetIndex();
            return ((CalcDocument) style).getExternSheetTable().getRef(sheet, sheet) + text;
        }
        return text;
    }
}
