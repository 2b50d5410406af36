package com.tf.common.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs errors and trace messages of the program.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    /**
     * Logs an error.
     * @param category the part of the program
     * @param message  what went wrong
     * @param e        the cause
     */
    public static void error(DebugCategory category, String message, Throwable e) {
        Logger.getLogger(category.name()).log(Level.SEVERE, message, e);
    }

    /**
     * Logs a trace message.
     * @param category the part of the program
     * @param message  the message
     */
    public static void debug(DebugCategory category, String message) {
        Logger.getLogger(category.name()).fine(message);
    }

    /**
     * Logs a trace message with its cause.
     * @param category the part of the program
     * @param message  the message
     * @param e        the cause
     */
    public static void debug(DebugCategory category, String message, Throwable e) {
        Logger.getLogger(category.name()).log(Level.FINE, message, e);
    }
}
