package com.tf.calc.view.pivot;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.view.CalcBookView;

/**
 * Sorts the items of a pivot table and writes it anew.
 */
public final class PivotApplier {
    private PivotApplier() {
    }

    /**
     * Sorts the items of every row and column field by label.
     * @param view       the view of the table's sheet
     * @param controller the table's controller
     * @param order      1 ascending, 2 descending
     * @throws PivotException when the table has no row or column field
     */
    public static void applySort(CalcBookView view, PivotController controller, byte order) throws PivotException {
        PivotFieldContainer pivot = controller.getFieldContainer();
        if (pivot.getRowFields().size() + pivot.getColumnFields().size() == 0) {
            throw new PivotException((byte) 3);
        }
        for (PivotFieldLayout axis : new PivotFieldLayout[] {pivot.getRowFields(), pivot.getColumnFields()}) {
            for (int f : axis.getFieldIndices()) {
                if (f != PivotFieldLayout.DATA_FIELD) {
                    PivotField field = pivot.getField(f);
                    field.setAutoSort(true);
                    field.setSortField((short) -1);
                    field.setSortAscending(order == 1);
                }
            }
        }
        pivot.update();
        view.updateView();
    }

    /**
     * Writes a table anew after the sort of one of its fields changed.
     * @param view       the view of the table's sheet
     * @param controller the table's controller
     * @param field      the field
     * @param fieldIndex its index
     * @param area       1 top to bottom, 2 left to right
     */
    public static void applyFieldSort(CalcBookView view, PivotController controller, PivotField field, int fieldIndex,
            byte area) {
        controller.getFieldContainer().update();
        view.updateView();
    }
}
