package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.function.Supplier;

import javax.swing.JRadioButton;

import com.tf.cvcalc.view.CVTextButton;

/**
 * Enables a dialog's location field only while its "Existing worksheet" radio is selected.
 */
class ExclusiveSwitchListener implements ItemListener {
    private final JRadioButton existingSheetRadio;
    private final CVTextButton locationButton;
    private final Supplier<FormulaInputHelper> locationSelector;

    /**
     * @param existingSheetRadio the "Existing worksheet" radio
     * @param locationButton     the location field
     * @param locationSelector   gives the helper that picks the location on the sheet
     */
    ExclusiveSwitchListener(JRadioButton existingSheetRadio, CVTextButton locationButton,
            Supplier<FormulaInputHelper> locationSelector) {
        this.existingSheetRadio = existingSheetRadio;
        this.locationButton = locationButton;
        this.locationSelector = locationSelector;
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
            locationSelector.get().detach();
        }
    }
}
