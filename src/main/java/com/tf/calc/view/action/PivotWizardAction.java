package com.tf.calc.view.action;

/**
 * PivotTable Wizard: runs Data ▸ PivotTable... of the active window.
 */
public final class PivotWizardAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final PivotWizardAction INSTANCE = new PivotWizardAction();
    private static final long serialVersionUID = 1L;

    private PivotWizardAction() {
        super("PivotTable Wizard...", PivotWizardAction::openWizard);
    }

    /** Runs the item of the window's Data menu that opens the wizard. */
    private static void openWizard(com.tf.calc.view.CalcSheetView view) {
        javax.swing.JMenuBar bar = view.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
                javax.swing.JMenuItem item = bar.getMenu(m).getItem(i);
                if (item != null && item.getText().startsWith("PivotTable") && item.getText().endsWith("...")) {
                    item.doClick();
                    return;
                }
            }
        }
    }
}
