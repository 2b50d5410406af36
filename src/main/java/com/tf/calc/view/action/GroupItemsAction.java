package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Group: makes one named item of the selected row or column items.
 */
public final class GroupItemsAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final GroupItemsAction INSTANCE = new GroupItemsAction();
    private static final long serialVersionUID = 1L;

    private GroupItemsAction() {
        super(CalcStrings.getString("ID_MENU_GROUP"), v -> PivotCommands.group(v, true));
    }
}
