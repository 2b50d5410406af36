package com.tf.calc.view.exception;

/**
 * Thrown when a reference holds more than one block where one block is needed.
 */
public class NonContiguousRangeException extends Exception {
    private static final long serialVersionUID = 1L;
}
