package com.tf.calc.view.exception;

/**
 * A paste onto a block that cuts through merged cells.
 */
public class MergedCellsIntersectionException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
