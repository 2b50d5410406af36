package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the pivot wizard's location field only while "Existing worksheet" is selected.
 */
class ExclusiveSwitchListener implements ItemListener {
    private final PivotTableWizardDialog owner;

    /** @param owner the wizard */
    ExclusiveSwitchListener(PivotTableWizardDialog owner) {
        this.owner = owner;
    }

    /** Enables the location field and gives it the focus, or disables it and stops its picking. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        boolean existing = e.getSource() == PivotTableWizardDialog.getExistingSheetRadio(owner);
        PivotTableWizardDialog.getLocationButton(owner).setEnabled(existing);
        if (existing) {
            PivotTableWizardDialog.getLocationButton(owner).getTextField().requestFocus();
        } else {
            PivotTableWizardDialog.getLocationSelector(owner).detach();
        }
    }
}
