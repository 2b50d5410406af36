package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * "Formula is": holds where its formula gives TRUE or a number other than 0.
 */
public class FormulaRule extends ConditionalFormatRule {
    private byte[] formula;

    /**
     * @param region      the index of its ranges in the sheet's conditional formats, or -1
     * @param formatIndex the index of its format in the book's cell formats, or -1
     * @param formula     the formula's tokens
     */
    public FormulaRule(int region, int formatIndex, byte[] formula) {
        super(1, region, formatIndex);
        this.formula = formula;
    }

    /** @return the formula's tokens */
    public byte[] getFormula() {
        return formula;
    }

    /** @param formula the formula's tokens */
    public void setFormula(byte[] formula) {
        this.formula = formula;
    }

    @Override
    public boolean matches(CalcSheet sheet, int row, int col) {
        Object v = evaluate(sheet, formula, row, col);
        return Boolean.TRUE.equals(v) || v instanceof Double && (Double) v != 0;
    }
}
