package com.tf.cvcalc.base.util;

/**
 * Text helpers for messages.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * @param msg a message with the placeholder %1
     * @param arg the text that takes the placeholder's place
     * @return the message filled in
     */
    public static String replaceParameter(String msg, String arg) {
        return msg.replace("%1", arg);
    }
}
