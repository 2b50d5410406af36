/*
 * Popup action that opens the field settings dialog for the field selected in the owner dialog's
 * source list. It stops early when there is no pivot controller or no source panel, and it skips
 * the data-field entry. Otherwise it hands the controller's field container, the entry's field
 * index and the panel's field type to a new FieldSettingsDialog, then shows it over the sheet
 * view.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcMnemonics;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.cvcalc.view.ui.CalcAction;

class PivotFieldSettingsAction extends CalcAction {
    public static final String ACTION_ID = "pivot/field/settings";
    final InputDialog owner;

    protected PivotFieldSettingsAction(InputDialog owner) {
        super(ACTION_ID, null);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        PivotController controller = owner.getController();
        if(controller == null) {
            return;
        }
        
        if(InputDialog.getSourcePanel(owner) == null)
            return;
        
        FieldListPanel panel = (FieldListPanel)InputDialog.getSourcePanel(owner);
        // The row comes from the owner dialog's current selection and is read from the source
        // panel's own list model.
        PivotFieldEntry entry = (PivotFieldEntry) panel.getListModel().get(InputDialog.getSelectedIndex(owner));
        // The data-field entry opens no settings dialog.
        if(entry.getIndex() == PivotFieldLayout.DATA_FIELD){
            return;
        }
        
		PivotFieldContainer pfc = controller.getFieldContainer();
        FieldSettingsDialog settingsDialog = new FieldSettingsDialog(InputDialog.getSheetView(owner), pfc, entry.getIndex(), true, panel.getFieldType());
        		
		// Packing first gives the dialog its final size, so the following centering call places it
		// correctly.
		settingsDialog.pack();
		settingsDialog.setLocationRelativeTo(InputDialog.getSheetView(owner));
        settingsDialog.setVisible(true);
    }

    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/fieldSettings.png";
    }

    protected String getDescription() {
        return null;
    }

    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_SETTINGS");
    }

    protected int getMnemonic() {
        // Only the first character of the mnemonic string is used as the key.
        return CalcMnemonics.get("ID_MNEMONIC_PIVOT_FIELD_SETTING").charAt(0);
    }

}
