package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Ungroup: makes the items of the group at the active cell items of their own again.
 */
public final class UngroupItemsAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final UngroupItemsAction INSTANCE = new UngroupItemsAction();
    private static final long serialVersionUID = 1L;

    private UngroupItemsAction() {
        super(CalcStrings.getString("ID_MENU_UNGROUP"), v -> PivotCommands.group(v, false));
    }
}
