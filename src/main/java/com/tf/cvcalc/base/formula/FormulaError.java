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

    private static final FormulaError[] ALL = {DIV0, VALUE, REF, NAME, NUM, NA};
    private final String text;

    private FormulaError(String text) {
        this.text = text;
    }

    /**
     * @param code an error code from {@link #getCode()}
     * @return its error value
     */
    public static FormulaError valueOf(int code) {
        return ALL[code];
    }

    /** @return the error's code, its index in the order the constants are declared */
    public int getCode() {
        return java.util.Arrays.asList(ALL).indexOf(this);
    }

    /** @return the error text, such as "#NAME?" */
    public String getName() {
        return text;
    }

    /** @return the error text, such as "#NAME?" */
    @Override
    public String toString() {
        return text;
    }
}
