package com.tf.cvcalc.ctrl.filter;

/**
 * An import that could not be done as asked.
 */
public class FilterException extends Exception {
}
