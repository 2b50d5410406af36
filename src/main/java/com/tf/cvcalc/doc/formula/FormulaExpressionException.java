package com.tf.cvcalc.doc.formula;

/**
 * Thrown when a formula's expression is not valid.
 */
public class FormulaExpressionException extends FormulaException {
    /** @param message what is wrong */
    public FormulaExpressionException(String message) {
        super(message);
    }
}
