package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;

/**
 * Reads one block reference text into a block.
 */
public final class RangeParser {
    private RangeParser() {
    }

    /**
     * @param book     the book whose sheets the text may name
     * @param out      the block to set
     * @param row      the row the reference is seen from (references here are A1 style)
     * @param col      the column it is seen from
     * @param ref      the reference, such as "Sheet1!$A$1:$C$9" or "$1:$2"
     * @param absolute true to mark the block absolute
     * @return true when the text is a reference; else out is left as it was
     */
    public static boolean parse(CalcDocument book, CellData out, int row, int col, String ref, boolean absolute) {
        try {
            FormulaEngine.Ref r = book.getFormulaEngine().parseReference(ref);
            out.set(r.range.getFirstRow(), r.range.getFirstColumn(), r.range.getLastRow(), r.range.getLastColumn());
            out.setAbsolute(absolute);
            return true;
        } catch (FormulaException e) {
            return false;
        }
    }
}
