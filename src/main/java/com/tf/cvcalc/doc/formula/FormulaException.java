package com.tf.cvcalc.doc.formula;

/**
 * Thrown when a formula text cannot be parsed.
 */
public class FormulaException extends Exception {
    /**
     * @param message what is wrong with the text
     */
    public FormulaException(String message) {
        super(message);
    }
}
