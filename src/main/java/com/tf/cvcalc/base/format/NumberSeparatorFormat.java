package com.tf.cvcalc.base.format;

import java.text.DecimalFormatSymbols;

/**
 * The separators numbers are shown with: the system's (the JVM's default locale), or the user's
 * own decimal and thousands separators, which every instance sets for the whole program.
 */
public class NumberSeparatorFormat {
    private static boolean useSystemSeparator = true;
    private static char decimalSeparator = '.';
    private static char thousandsSeparator = ',';

    /** @param useSystem true to show numbers with the system's separators, false with the user's */
    public static void setUseSystemSeparator(boolean useSystem) {
        useSystemSeparator = useSystem;
    }

    /** @param c the user's decimal separator */
    public void setDecimalSeparator(char c) {
        decimalSeparator = c;
    }

    /** @param c the user's thousands separator */
    public void setThousandsSeparator(char c) {
        thousandsSeparator = c;
    }

    /** @return the symbols numbers are shown with now */
    public static DecimalFormatSymbols getSymbols() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        if (!useSystemSeparator) {
            symbols.setDecimalSeparator(decimalSeparator);
            symbols.setGroupingSeparator(thousandsSeparator);
        }
        return symbols;
    }
}
