package com.tf.calc.view.util;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcStrings;
import com.tf.cvcalc.view.FrameManager;

/**
 * Shows the program's messages, by key of the {@link CalcStrings} table or by text.
 */
public final class MessageUtil {
    /** The title of every message box. */
    private static final String TITLE_KEY = "ID_APP_TITLE";

    private MessageUtil() {
    }

    /**
     * Shows a message by key.
     * @param key  a key of the string table
     * @param type a JOptionPane message type
     */
    public static void showMessage(String key, int type) {
        showText(CalcStrings.getString(key), type);
    }

    /**
     * Shows a message by key and asks for an answer.
     * @param key         a key of the string table
     * @param optionType  a JOptionPane option type
     * @param messageType a JOptionPane message type
     * @return the JOptionPane answer
     */
    public static int showMessage(String key, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(FrameManager.getActiveFrame(), CalcStrings.getString(key),
                CalcStrings.getString(TITLE_KEY), optionType, messageType);
    }

    /**
     * Shows a message text.
     * @param text the text
     * @param type a JOptionPane message type
     */
    public static void showText(String text, int type) {
        JOptionPane.showMessageDialog(FrameManager.getActiveFrame(), text, CalcStrings.getString(TITLE_KEY), type);
    }
}
