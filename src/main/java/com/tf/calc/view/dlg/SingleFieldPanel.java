package com.tf.calc.view.dlg;

import javax.swing.JPanel;

import com.tf.cvcalc.view.CVTextButton;

/**
 * The content of the reference bar: one reference field across its width.
 */
class SingleFieldPanel extends JPanel {
    private final CVTextButton textButton = new CVTextButton();

    /** @param width the width of the bar */
    SingleFieldPanel(int width) {
        setLayout(new SingleFieldLayout(this, width));
        add(textButton);
    }

    /**
     * @param panel a panel
     * @return its reference field
     */
    static CVTextButton getTextButton(SingleFieldPanel panel) {
        return panel.textButton;
    }
}
