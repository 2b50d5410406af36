package com.tf.common.control;

import javax.swing.JCheckBox;

/**
 * A check box with three states: 0 off, 1 on, 2 mixed (a selection whose cells differ). A click
 * leaves the mixed state.
 */
public class TFCheckBox extends JCheckBox {
    private boolean mixed;

    /** Creates an unchecked box. */
    public TFCheckBox() {
        addActionListener(e -> mixed = false);
    }

    /**
     * @param text     the label
     * @param selected true to start checked
     */
    public TFCheckBox(String text, boolean selected) {
        this();
        setText(text);
        setSelected(selected);
    }

    /** @param state 0 off, 1 on, 2 mixed */
    public void setState(int state) {
        mixed = state == 2;
        setSelected(state == 1);
    }

    /** @return 0 off, 1 on, 2 mixed */
    public int getState() {
        return mixed ? 2 : isSelected() ? 1 : 0;
    }
}
