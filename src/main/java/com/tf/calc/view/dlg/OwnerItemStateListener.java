/*
 * Keeps the pivot move dialog's location button in step with its radio buttons. Selecting the
 * new-sheet radio disables the button and detaches the range selector. Selecting any other watched
 * button reattaches the selector, enables the button and focuses its field.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;

/**
 * Enables the location button unless the new sheet radio button is selected.
 */
class OwnerItemStateListener implements java.awt.event.ItemListener {

    // owner
    final PivotMoveDialog owner;

    OwnerItemStateListener(PivotMoveDialog owner) {
        this.owner = owner;
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored, and the isEnabled checks skip a repeated attach or
        // detach when the state already matches.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource() == PivotMoveDialog.getNewSheetRadio(owner)) {
                if (PivotMoveDialog.getLocationButton(owner).isEnabled()) {
                    PivotMoveDialog.getLocationButton(owner).setEnabled(false);
                    PivotMoveDialog.getSelector(owner).detach();
                }
            } else {
                if (!PivotMoveDialog.getLocationButton(owner).isEnabled()) {
                    PivotMoveDialog.getSelector(owner).attach();
                    PivotMoveDialog.getLocationButton(owner).setEnabled(true);
                    PivotMoveDialog.getLocationButton(owner).getTextField().requestFocus();
                }
            }
        }
        
    }
}
