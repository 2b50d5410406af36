package com.tf.cvcalc.doc.formula;

/**
 * Thrown when a formula's range is not valid.
 */
public class InvalidRangeException extends FormulaException {
    /** @param message what is wrong */
    public InvalidRangeException(String message) {
        super(message);
    }
}
