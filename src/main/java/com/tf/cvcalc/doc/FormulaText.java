package com.tf.cvcalc.doc;

/**
 * Writes the text of built formulas.
 */
public final class FormulaText {
    private FormulaText() {
    }

    /**
     * @param book   the book
     * @param buffer the built formula
     * @return its text with the leading "="
     */
    public static String format(CalcDocument book, FormulaBuffer buffer) {
        return book.getFormulaEngine().getParser().toText((byte) 0, buffer.getTokens(), book.getActiveSheetIndex(), 0, 0);
    }
}
