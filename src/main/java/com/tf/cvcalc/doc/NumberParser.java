package com.tf.cvcalc.doc;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Reads numbers typed in a locale's way, such as "1.234,5" in German.
 */
public class NumberParser {
    /**
     * @param text   a number as typed
     * @param locale the locale it is typed in
     * @return the number in Java's form: grouping left out, "." as the decimal separator
     */
    public String normalize(String text, Locale locale) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        StringBuilder b = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            if (c == symbols.getDecimalSeparator()) {
                b.append('.');
            } else if (c != symbols.getGroupingSeparator()) {
                b.append(c);
            }
        }
        return b.toString();
    }
}
