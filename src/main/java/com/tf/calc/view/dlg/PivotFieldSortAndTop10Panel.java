/*
 * Hosts the sort-options panel and the Top 10 panel from one layout, passes the chosen pivot field
 * to both, and writes both back to a PivotField, returning true when either changed it.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;

/**
 * A PivotTable field settings panel combining
 * {@link PivotFieldSortOptionsPanel} and {@link PivotFieldTop10Panel}.
 */
public class PivotFieldSortAndTop10Panel extends AbstractFrameDialog {
    private PivotFieldSortOptionsPanel sortPanel;
    private PivotFieldTop10Panel top10Panel;

    public void setField(PivotFieldContainer container, int index) {
        sortPanel.setField(container, index);
        top10Panel.setField(container, index);
    }

    @Override
    protected void setupListeners() {
        // Both child panels are looked up by control ID from the loaded layout, and setField and
        // applyTo depend on them.
        sortPanel = (PivotFieldSortOptionsPanel) getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_PANEL");
        top10Panel = (PivotFieldTop10Panel) getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP10_PANEL");
    }

    @Override
    protected void setupComponents() {
        loadLayout("com/tf/calc/view/resources/PivotFieldSortAndTop10.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    protected void setupData() {
        // no-op
    }

    boolean applyTo(PivotField field) {
        boolean modified = sortPanel.applyTo(field);
        // The non-short-circuit |= makes the Top 10 panel apply even when the sort panel already
        // reported a change.
        modified |= top10Panel.applyTo(field);
        return modified;
    }

    @Override
    public void execute() {
        // no-op
    }
}
