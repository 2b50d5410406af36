package com.tf.calc.doc.exception;

/**
 * Thrown when a change would break a pivot table.
 */
public class PivotException extends Exception {
    /** @param message what would break */
    public PivotException(String message) {
        super(message);
    }
}
