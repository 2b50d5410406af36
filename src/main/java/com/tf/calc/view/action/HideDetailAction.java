package com.tf.calc.view.action;

/**
 * Hide Detail: collapses the fields inside the field at the active cell.
 */
public final class HideDetailAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final HideDetailAction INSTANCE = new HideDetailAction();
    private static final long serialVersionUID = 1L;

    private HideDetailAction() {
        super("Hide Detail", PivotCommands::hideDetail);
    }
}
