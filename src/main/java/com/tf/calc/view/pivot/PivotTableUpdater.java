package com.tf.calc.view.pivot;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.view.CalcBookView;

/**
 * Applies a new name and new options to a pivot table and writes it anew.
 */
public final class PivotTableUpdater {
    private PivotTableUpdater() {
    }

    /**
     * @param view           the view of the table's sheet
     * @param controller     the table's controller
     * @param name           the table's name
     * @param options        its options
     * @param optionsChanged true when the options differ from the table's
     */
    public static void update(CalcBookView view, PivotController controller, String name, PivotTableOptions options,
            boolean optionsChanged) {
        PivotFieldContainer pivot = controller.getFieldContainer();
        pivot.setName(name);
        if (optionsChanged) {
            pivot.setOptions(options);
        }
        pivot.update();
        view.updateView();
    }
}
