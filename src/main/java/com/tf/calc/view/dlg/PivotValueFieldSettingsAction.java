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

    /** Opens the settings of the data field the menu was opened on; the value field dialog is not in yet. */
    public void actionPerformed(ActionEvent e) {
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
