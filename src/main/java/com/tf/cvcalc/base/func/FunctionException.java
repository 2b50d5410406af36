package com.tf.cvcalc.base.func;

/**
 * A function could not compute its value.
 */
public class FunctionException extends Exception {
    private static final long serialVersionUID = 1L;
}
