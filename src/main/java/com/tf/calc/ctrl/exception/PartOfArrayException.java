package com.tf.calc.ctrl.exception;

/**
 * An edit of part of an array formula.
 */
public class PartOfArrayException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
