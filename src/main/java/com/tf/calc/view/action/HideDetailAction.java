package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Hide Detail: collapses the fields inside the field at the active cell.
 */
public final class HideDetailAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final HideDetailAction INSTANCE = new HideDetailAction();
    private static final long serialVersionUID = 1L;

    private HideDetailAction() {
        super(CalcStrings.getString("ID_MENU_HIDE_DETAIL"), PivotCommands::hideDetail);
    }
}
