package com.tf.cvcalc.doc.formula;

/**
 * Thrown when a formula holds an operator that is not allowed there.
 */
public class IllegalOperatorException extends FormulaException {
    /** @param message what is wrong */
    public IllegalOperatorException(String message) {
        super(message);
    }
}
