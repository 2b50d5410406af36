package com.tf.common.debug;

/**
 * The parts of the program that log.
 */
public enum DebugCategory {
    /** The spreadsheet. */
    CALC
}
