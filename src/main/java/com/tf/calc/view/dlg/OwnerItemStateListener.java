package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;

/**
 * Enables the location button unless the new sheet radio button is selected.
 */
class OwnerItemStateListener implements java.awt.event.ItemListener {

    // owner
    final SheetLocationDialog owner;

    OwnerItemStateListener(SheetLocationDialog owner) {
        this.owner = owner;
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events act, so the DESELECTED event from the other radio button in the
        // pair is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getSource() == SheetLocationDialog.getNewSheetRadio(owner)) {
                // The enabled check keeps stopSelecting from running again when the button is
                // already disabled.
                if (SheetLocationDialog.getLocationButton(owner).isEnabled()) {
                    SheetLocationDialog.getLocationButton(owner).setEnabled(false);
                    SheetLocationDialog.getSelector(owner).stopSelecting();
                }
            } else {
                if (!SheetLocationDialog.getLocationButton(owner).isEnabled()) {
                    // Selecting starts before the button is enabled and its text field takes
                    // focus.
                    SheetLocationDialog.getSelector(owner).startSelecting();
                    SheetLocationDialog.getLocationButton(owner).setEnabled(true);
                    SheetLocationDialog.getLocationButton(owner).getTextField().requestFocus();
                }
            }
        }
        
    }
}
