package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcStrings;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Value Field Settings… of the field menu of the Values area.
 */
class PivotValueFieldSettingsAction extends CalcAction {
    /** The action's id. */
    public static final String ACTION_ID = "pivot/field/valuesettings";
    final InputDialog owner;

    /** @param owner the field list */
    PivotValueFieldSettingsAction(InputDialog owner) {
        super(ACTION_ID, null);
        this.owner = owner;
    }

    /** Opens the Value Field Settings of the data field the menu was opened on; after OK the list shows the change. */
    public void actionPerformed(ActionEvent e) {
        // The row the menu was opened on is the data field's place among the data fields.
        PivotValueFieldDialog dialog = new PivotValueFieldDialog(InputDialog.getSheetView(owner),
                owner.getController().getFieldContainer(), InputDialog.getSelectedIndex(owner), true);
        dialog.pack();
        dialog.setLocationRelativeTo(InputDialog.getSheetView(owner));
        dialog.setVisible(true);
        InputDialog.refresh(owner);
    }

    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/fieldSettings.png";
    }

    @Override
    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_VALUE_FIELD_SETTINGS");
    }
}
