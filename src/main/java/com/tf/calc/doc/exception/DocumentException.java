package com.tf.calc.doc.exception;

/**
 * A change to the book that could not be made.
 */
public class DocumentException extends Exception {
    private static final long serialVersionUID = 1L;
}
