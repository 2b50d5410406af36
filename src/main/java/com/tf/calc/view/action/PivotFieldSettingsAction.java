package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Field Settings of the field, or the value field settings of the data, at the active cell.
 */
public final class PivotFieldSettingsAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final PivotFieldSettingsAction INSTANCE = new PivotFieldSettingsAction();
    private static final long serialVersionUID = 1L;

    private PivotFieldSettingsAction() {
        super(CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_SETTINGS"), PivotCommands::fieldSettings);
    }
}
