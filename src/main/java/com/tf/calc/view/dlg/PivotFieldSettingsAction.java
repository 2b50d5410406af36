package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcMnemonics;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;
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
        
        // Without a field list panel there is no selection to open settings for.
        if(InputDialog.getSourcePanel(owner) == null)
            return;
        
        FieldListPanel iflp = (FieldListPanel)InputDialog.getSourcePanel(owner);
        // The dialog's selected field index points into this panel's entries.
        PivotFieldEntry entry = (PivotFieldEntry) iflp.getListModel().get(InputDialog.getSelectedIndex(owner));
        // Entries with index -2 open no settings dialog.
        if(entry.getIndex() == -2){
            return;
        }
        
		PivotFieldContainer pfc = controller.getFieldContainer();
        // The dialog edits the field with this entry's index, in the panel's area, within the
        // controller's field container.
        FieldSettingsDialog fsr = new FieldSettingsDialog(InputDialog.getSheetView(owner), pfc, entry.getIndex(), true, iflp.getFieldType());
        		
		fsr.pack();
		fsr.setLocationRelativeTo((Component) InputDialog.getSheetView(owner));
        fsr.setVisible(true);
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
        // The mnemonic is the first character of the localized string.
        return CalcMnemonics.get("ID_MNEMONIC_PIVOT_FIELD_SETTING").charAt(0);
    }

}
