package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTextField;

/**
 * Puts the focus into the step field of the Series dialog when it opens, its text selected.
 */
class FillSeriesWindowListener extends WindowAdapter {
    private final FillSeriesDlg dialog;

    /** @param dialog the Series dialog */
    FillSeriesWindowListener(FillSeriesDlg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        JTextField step = FillSeriesDlg.getStepValueField(dialog);
        step.requestFocusInWindow();
        step.selectAll();
    }
}
