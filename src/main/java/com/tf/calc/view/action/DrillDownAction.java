package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Drill Down: shows the next level of the axis below the field at the active cell.
 */
public final class DrillDownAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final DrillDownAction INSTANCE = new DrillDownAction();
    private static final long serialVersionUID = 1L;

    private DrillDownAction() {
        super(CalcStrings.getString("ID_MENU_DRILL_DOWN"), PivotCommands::drillDown);
    }
}
