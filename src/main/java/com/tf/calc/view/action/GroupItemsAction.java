package com.tf.calc.view.action;

/**
 * Group: makes one named item of the selected row or column items.
 */
public final class GroupItemsAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final GroupItemsAction INSTANCE = new GroupItemsAction();
    private static final long serialVersionUID = 1L;

    private GroupItemsAction() {
        super("Group", v -> PivotCommands.group(v, true));
    }
}
