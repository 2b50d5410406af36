package com.tf.common.control;

import java.awt.Container;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps at word boundaries onto several lines.
 */
public class TFMultiLineLabel extends JTextArea {

    /** Makes the plain label, as a layout does. */
    public TFMultiLineLabel() {
        this(null, (byte) -1);
    }

    /**
     * @param parent the container it is placed in
     * @param style  a style code of the caller, -1 for the plain label
     */
    public TFMultiLineLabel(Container parent, byte style) {
        super(0, 30);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
    }

    /**
     * A label as wide as its text's lines.
     * @param text the text
     */
    public TFMultiLineLabel(String text) {
        this(null, (byte) -1);
        setColumns(0);
        setLineWrap(false);
        super.setText(text);
    }

    /**
     * Sets the text, wrapped to the label's width of 30 columns.
     * @param text the text
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        setSize(getColumns() * getColumnWidth(), Short.MAX_VALUE);
    }

    /**
     * Sets a text whose lines are broken by "\n" and wrapped.
     * @param text the text
     */
    public void setMultiLineText(String text) {
        setText(text);
    }
}
