package com.tf.calc.doc.exception;

/**
 * Thrown when a sheet refuses a change to its cells.
 */
public class CalcException extends Exception {
    /** @param message what was refused */
    public CalcException(String message) {
        super(message);
    }
}
