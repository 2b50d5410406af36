package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows a message with its owner and title.
 */
public final class MessageDialog {
    private MessageDialog() {
    }

    /**
     * @param owner the window the message belongs to
     * @param text  the message
     * @param title the title
     * @param type  a JOptionPane message type
     */
    public static void showMessage(Component owner, String text, String title, int type) {
        JOptionPane.showMessageDialog(owner, text, title, type);
    }
}
