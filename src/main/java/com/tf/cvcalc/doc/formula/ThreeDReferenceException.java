package com.tf.cvcalc.doc.formula;

/**
 * Thrown when a conditional format formula refers to another sheet.
 */
public class ThreeDReferenceException extends FormulaException {
    /** @param message what is wrong */
    public ThreeDReferenceException(String message) {
        super(message);
    }
}
