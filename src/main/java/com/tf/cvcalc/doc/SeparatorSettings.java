package com.tf.cvcalc.doc;

/**
 * The decimal and thousands separators a document writes its numbers with.
 */
public class SeparatorSettings {
    private final char decimalSeparator;
    private final char thousandsSeparator;

    /**
     * @param decimal   the decimal separator
     * @param thousands the thousands separator
     */
    public SeparatorSettings(char decimal, char thousands) {
        this.decimalSeparator = decimal;
        this.thousandsSeparator = thousands;
    }

    /** @return the decimal separator */
    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    /** @return the thousands separator */
    public char getThousandsSeparator() {
        return thousandsSeparator;
    }
}
