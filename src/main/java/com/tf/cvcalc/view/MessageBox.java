package com.tf.cvcalc.view;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcStrings;

/**
 * Asks the user to confirm a message text.
 */
public final class MessageBox {
    private MessageBox() {
    }

    /**
     * @param text        the question
     * @param optionType  a JOptionPane option type
     * @param messageType a JOptionPane message type
     * @return the JOptionPane answer
     */
    public static int showConfirm(String text, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(FrameManager.getActiveFrame(), text, CalcStrings.getString("ID_APP_TITLE"),
                optionType, messageType);
    }
}
