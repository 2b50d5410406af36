package com.tf.calc.view.dlg;

import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.view.CalcBookView;

/**
 * Writes a pivot table anew after its details were shown by another field, and shows the result.
 */
class DetailRowsTask implements Runnable {
    private final PivotShowDetailDialog owner;
    private final CalcBookView view;

    /**
     * @param owner         the dialog
     * @param showAll       true when every item of the summary field shows its details
     * @param field         the summary field
     * @param prevItemIndex the item whose details are shown, or -1
     * @param page          the summary field's place on its axis
     * @param fieldIndex    the field the details are shown by
     * @param view          the view of the table's sheet
     * @param itemVisible   the items of the summary field shown before
     */
    DetailRowsTask(PivotShowDetailDialog owner, boolean showAll, PivotField field, int prevItemIndex, int page,
            int fieldIndex, CalcBookView view, boolean[] itemVisible) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        PivotShowDetailDialog.getPivotTable(owner).update();
        view.updateView();
    }
}
