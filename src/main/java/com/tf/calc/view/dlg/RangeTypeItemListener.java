package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the import location field only while "Existing worksheet" is selected.
 */
class RangeTypeItemListener implements ItemListener {
    private final ImportDataLocationDialog owner;

    /** @param owner the import location dialog */
    RangeTypeItemListener(ImportDataLocationDialog owner) {
        this.owner = owner;
    }

    /** Enables the location field and gives it the focus, or disables it and stops its picking. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        boolean existing = e.getSource() == ImportDataLocationDialog.getExistingSheetRadio(owner);
        ImportDataLocationDialog.getLocationButton(owner).setEnabled(existing);
        if (existing) {
            ImportDataLocationDialog.getLocationButton(owner).getTextField().requestFocus();
        } else {
            ImportDataLocationDialog.getRangeSelector(owner).detach();
        }
    }
}
