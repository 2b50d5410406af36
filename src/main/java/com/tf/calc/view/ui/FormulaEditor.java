package com.tf.calc.view.ui;

import javax.swing.text.JTextComponent;

/**
 * The text field a window's formulas are typed in.
 */
public class FormulaEditor {
    private final JTextComponent textPane;

    /** @param textPane the text field */
    public FormulaEditor(JTextComponent textPane) {
        this.textPane = textPane;
    }

    /** @return the text field */
    public JTextComponent getTextPane() {
        return textPane;
    }
}
