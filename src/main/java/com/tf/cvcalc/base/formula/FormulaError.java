package com.tf.cvcalc.base.formula;

/**
 * An error value of a formula, such as #DIV/0!.
 */
public final class FormulaError {
    /** Division by zero. */
    public static final FormulaError DIV0 = new FormulaError("#DIV/0!");
    /** A value of the wrong type. */
    public static final FormulaError VALUE = new FormulaError("#VALUE!");
    /** A reference that is not valid. */
    public static final FormulaError REF = new FormulaError("#REF!");
    /** An unknown name or function. */
    public static final FormulaError NAME = new FormulaError("#NAME?");
    /** A number out of range. */
    public static final FormulaError NUM = new FormulaError("#NUM!");
    /** No value available. */
    public static final FormulaError NA = new FormulaError("#N/A");

    private final String text;

    private FormulaError(String text) {
        this.text = text;
    }

    /** @return the error text, such as "#NAME?" */
    @Override
    public String toString() {
        return text;
    }
}
