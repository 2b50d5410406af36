package com.tf.calc.view.dlg;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lets OK of the Show Detail dialog be pressed only while a field is selected.
 */
class FieldSelectionListener implements ListSelectionListener {
    private final PivotShowDetailDialog owner;

    /** @param owner the dialog */
    FieldSelectionListener(PivotShowDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        PivotShowDetailDialog.getOkButton(owner).setEnabled(
                PivotShowDetailDialog.getFieldList(owner).getSelectedIndex() >= 0);
    }
}
