package com.tf.calc.view.dlg;

import java.awt.Frame;

import javax.swing.JLabel;

import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Field Settings of a row, column or page field: its source name, its sort and its Top 10 AutoShow. OK writes the
 * table again when a setting changed.
 */
public class FieldSettingsDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;
    private final PivotFieldContainer pivot;
    private final int fieldIndex;
    private PivotFieldSortAndTop10Panel settings;

    /**
     * @param owner      the window
     * @param pivot      the table
     * @param fieldIndex the field
     * @param modal      true for a modal dialog
     * @param area       the area the field is in: 0 page, 1 row, 2 column
     */
    public FieldSettingsDialog(Frame owner, PivotFieldContainer pivot, int fieldIndex, boolean modal, byte area) {
        super((ParentFrame) owner, modal);
        this.pivot = pivot;
        this.fieldIndex = fieldIndex;
        ((JLabel) getControl("IDC_PIVOT_FIELD_SETTINGS_NAME")).setText(pivot.getField(fieldIndex).getName());
        settings.setField(pivot, fieldIndex);
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/PivotFieldSettings.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        settings = (PivotFieldSortAndTop10Panel) getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_TOP10");
    }

    /** Applies the sort and AutoShow to the field, writes the table again when they changed, and closes. */
    @Override
    protected void onOk() {
        if (settings.applyTo(pivot.getField(fieldIndex))) {
            pivot.update();
            if (getOwner() instanceof CalcSheetView) {
                ((CalcSheetView) getOwner()).getBookView().updateView();
            }
        }
        super.onOk();
    }
}
