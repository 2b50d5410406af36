package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.tf.cvcalc.view.CVTextButton;

/**
 * Enables a dialog's location field only while its "Existing worksheet" radio is selected.
 */
class ExclusiveSwitchListener implements ItemListener {
    private final JRadioButton existingSheetRadio;
    private final CVTextButton locationButton;
    private final Runnable stopPicking;

    /**
     * @param existingSheetRadio the "Existing worksheet" radio
     * @param locationButton     the location field
     * @param stopPicking        stops the location's picking on the sheet, so that sheet clicks fill no greyed field
     */
    ExclusiveSwitchListener(JRadioButton existingSheetRadio, CVTextButton locationButton,
            Runnable stopPicking) {
        this.existingSheetRadio = existingSheetRadio;
        this.locationButton = locationButton;
        this.stopPicking = stopPicking;
    }

    /** Enables the location field and gives it the focus, or disables it and stops its picking. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        boolean existing = e.getSource() == existingSheetRadio;
        locationButton.setEnabled(existing);
        if (existing) {
            locationButton.getTextField().requestFocus();
        } else {
            stopPicking.run();
        }
    }
}
