package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Insert Calculated Field: a named formula over the fields, summarized per item.
 */
public final class InsertCalculatedFieldAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final InsertCalculatedFieldAction INSTANCE = new InsertCalculatedFieldAction();
    private static final long serialVersionUID = 1L;

    private InsertCalculatedFieldAction() {
        super(CalcStrings.getString("ID_MENU_INSERT_CALCULATED_FIELD"), PivotCommands::insertCalculatedField);
    }
}
