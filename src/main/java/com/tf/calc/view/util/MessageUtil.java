package com.tf.calc.view.util;

import javax.swing.JOptionPane;

import com.tf.calc.ctrl.edit.AutoFill;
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
     * @param combo a combo box
     * @param min   the least width
     * @param frc   how its text is measured
     * @return the width its widest item and its arrow button need, at least min
     */
    public static int getComboWidth(javax.swing.JComboBox<?> combo, int min, java.awt.font.FontRenderContext frc) {
        int w = 0;
        for (int i = 0; i < combo.getItemCount(); i++) {
            w = Math.max(w, (int) combo.getFont().getStringBounds(String.valueOf(combo.getItemAt(i)), frc).getWidth());
        }
        return Math.max(min, w + 32);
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
     * Tells the user that the book cannot be changed now: a cell is being edited.
     * @param book the book
     */
    public static void showLockedMessage(com.tf.cvcalc.doc.CalcDocument book) {
        showMessage("ID_MSG_DOCUMENT_LOCKED", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a message text.
     * @param text the text
     * @param type a JOptionPane message type
     */
    public static void showText(String text, int type) {
        JOptionPane.showMessageDialog(FrameManager.getActiveFrame(), text, CalcStrings.getString(TITLE_KEY), type);
    }

    /**
     * @param autoFill the AutoFill lists
     * @param index    0 for none, then the built-in lists from 1, then the user's lists
     * @return the entries of that list, or null for index 0 or one past the lists
     */
    public static String[] getAutoFillList(AutoFill autoFill, int index) {
        String[] defaults = autoFill.getDefaultLists();
        String[] users = autoFill.getUserLists();
        if (index <= 0 || index > defaults.length + users.length) {
            return null;
        }
        String list = index <= defaults.length ? defaults[index - 1] : users[index - 1 - defaults.length];
        return list.split(",");
    }

    /**
     * Asks a question by key.
     * @param key        a key of the string table
     * @param optionType a JOptionPane option type
     * @return the JOptionPane answer
     */
    public static int showConfirm(String key, int optionType) {
        return showMessage(key, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Shows an explanation in a text area that looks like a label.
     * @param area the text area
     * @param text the text
     */
    public static void setMessage(javax.swing.JTextArea area, String text) {
        area.setText(text);
        area.setEditable(false);
        area.setOpaque(false);
    }
}
