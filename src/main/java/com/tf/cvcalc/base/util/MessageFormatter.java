package com.tf.cvcalc.base.util;

import java.text.MessageFormat;

/**
 * Fills the {0}, {1}, … of a message pattern.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /**
     * @param pattern the pattern
     * @param args    the texts for {0}, {1}, …
     * @return the message
     */
    public static String format(String pattern, String[] args) {
        return MessageFormat.format(pattern, (Object[]) args);
    }
}
