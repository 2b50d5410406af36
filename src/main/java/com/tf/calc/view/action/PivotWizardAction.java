package com.tf.calc.view.action;

import com.tf.calc.doc.CalcStrings;

/**
 * PivotTable Wizard: runs Data ▸ PivotTable... of the active window.
 */
public final class PivotWizardAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final PivotWizardAction INSTANCE = new PivotWizardAction();
    private static final long serialVersionUID = 1L;

    private PivotWizardAction() {
        super(CalcStrings.getString("ID_MENU_PIVOTTABLE_WIZARD"), PivotWizardAction::openWizard);
    }

    /** Runs Data ▸ PivotTable… on the window. */
    private static void openWizard(com.tf.calc.view.CalcSheetView view) {
        CalcActions.PIVOT_TABLE.actionPerformed(null);
    }
}
