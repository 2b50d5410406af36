package com.tf.calc.ctrl.exception;

/**
 * An edit of cells that may not be changed.
 */
public class EditNotAllowedException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
