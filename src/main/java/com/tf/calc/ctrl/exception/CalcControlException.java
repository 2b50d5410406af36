package com.tf.calc.ctrl.exception;

/**
 * An edit command that cannot run on its input; the message is shown to the user.
 */
public class CalcControlException extends Exception {
    private static final long serialVersionUID = 1L;
}
