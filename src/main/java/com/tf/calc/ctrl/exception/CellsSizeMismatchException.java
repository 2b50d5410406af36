package com.tf.calc.ctrl.exception;

/**
 * An edit whose blocks are not of the same size.
 */
public class CellsSizeMismatchException extends CalcControlException {
    private static final long serialVersionUID = 1L;
}
