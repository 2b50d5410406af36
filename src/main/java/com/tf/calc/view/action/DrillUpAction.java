package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * Drill Up: collapses the axis to the level outside the field at the active cell.
 */
public final class DrillUpAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final DrillUpAction INSTANCE = new DrillUpAction();
    private static final long serialVersionUID = 1L;

    private DrillUpAction() {
        super(CalcStrings.getString("ID_MENU_DRILL_UP"), PivotCommands::drillUp);
    }
}
