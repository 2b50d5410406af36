package com.tf.cvcalc.view;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A reference field: a text field with a small button beside it that collapses the dialog to
 * pick the reference on the sheet.
 */
public class CVTextButton extends JPanel {
    private final JTextField textField = new JTextField(20);
    private final JButton button = new JButton("\u25B8");
    private final List<ButtonListener> listeners = new ArrayList<>();

    /** Creates an empty field. */
    public CVTextButton() {
        super(new BorderLayout());
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusable(false);
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        button.addActionListener(e -> {
            ButtonEvent be = new ButtonEvent(this);
            for (ButtonListener l : new ArrayList<>(listeners)) {
                l.onButtonAction(be);
            }
        });
    }

    /** @param l a listener told of the button's presses */
    public void addButtonListener(ButtonListener l) {
        listeners.add(l);
    }

    /** @param l a listener added before */
    public void removeButtonListener(ButtonListener l) {
        listeners.remove(l);
    }

    /** @return the text field */
    public JTextField getTextField() {
        return textField;
    }

    /** @return the field's text */
    public String getText() {
        return textField.getText();
    }

    /** @param text the field's new text */
    public void setText(String text) {
        textField.setText(text);
    }

    /** @param enabled true to let the field and its button take input */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /** Moves the focus into the text field. */
    @Override
    public void requestFocus() {
        textField.requestFocus();
    }
}
