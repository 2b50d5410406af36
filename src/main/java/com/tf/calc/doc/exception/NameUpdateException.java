package com.tf.calc.doc.exception;

/**
 * Thrown when the formulas that use changed names cannot be brought up to date.
 */
public class NameUpdateException extends Exception {
    /** @param message what went wrong */
    public NameUpdateException(String message) {
        super(message);
    }
}
