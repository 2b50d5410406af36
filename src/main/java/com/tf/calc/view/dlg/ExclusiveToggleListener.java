package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the pivot wizard's source between a range of the book and an external data source: only the
 * chosen one's control is enabled, and the range field picks from the sheet only while a range is chosen.
 */
class ExclusiveToggleListener implements ItemListener {
    private final PivotTableWizardDialog owner;

    /** @param owner the wizard */
    ExclusiveToggleListener(PivotTableWizardDialog owner) {
        this.owner = owner;
    }

    /** Enables the range field or the connection button, after the radio button that got selected. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        boolean range = e.getSource() == PivotTableWizardDialog.getSelectRangeRadio(owner);
        PivotTableWizardDialog.getSourceRangeButton(owner).setEnabled(range);
        PivotTableWizardDialog.getChooseConnectionButton(owner).setEnabled(!range);
        if (range) {
            PivotTableWizardDialog.getSourceRangeButton(owner).getTextField().requestFocus();
        } else {
            PivotTableWizardDialog.getSourceRangeSelector(owner).detach();
        }
    }
}
