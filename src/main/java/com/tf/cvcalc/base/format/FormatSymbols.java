package com.tf.cvcalc.base.format;

/**
 * The symbols formulas are written with.
 */
public class FormatSymbols {
    /** @return the character between a function's arguments: the formula engine reads "," */
    public char getListSeparator() {
        return ',';
    }
}
