/*
 * Shows and edits how a pivot field is sorted: manual, ascending or descending, plus a source
 * combo listing the field's own name followed by every item name. populate fills the controls from
 * the field, the radio listener enables the combo only for the automatic modes, and applyTo writes
 * the choices back. Combo index 0 stands for sort field -1 and index n for sort field n-1. applyTo
 * reports whether anything changed and resets the sort order when auto sort ends up with no sort
 * field.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotItemList;

/**
 * A PivotTable field sort options panel.
 */
public class PivotFieldSortOptionsPanel extends AbstractFrameDialog implements ItemListener {
    private JRadioButton manualRadio;
    private JRadioButton ascendingRadio;
    private JRadioButton descendingRadio;
    private JComboBox sourceOrderCombo;

    void setField(PivotFieldContainer container, int dim) {
        PivotField field = container.getField(dim);
        populate(container, field);
    }

    private void populate(PivotFieldContainer container, PivotField field) {
        DefaultComboBoxModel sourceOrderComboModel = (DefaultComboBoxModel) sourceOrderCombo
                .getModel();
        // Entry 0 is the field's own name, and the items follow it, so the combo index is always
        // sort field + 1.
        sourceOrderComboModel.addElement(field.getName());

        PivotItemList items = container.getItemList();

        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                sourceOrderComboModel.addElement(items.get(i).getName());
            }
        }

        // A negative sort field leaves the combo at its default selection, and the +1 maps field n
        // to combo entry n+1.
        if (field.getSortField() > -1) {
            sourceOrderCombo.setSelectedIndex(field.getSortField() + 1);
        }
        if (field.isAutoSort()) {
            if (field.isAscending()) {
                ascendingRadio.setSelected(true);
            } else {
                descendingRadio.setSelected(true);
            }
        } else {
            // Manual sorting has no source, so the combo starts disabled.
            manualRadio.setSelected(true);
            sourceOrderCombo.setEnabled(false);
        }

        // Listeners are added only after the initial selection, so the setSelected calls above do
        // not trigger itemStateChanged.
        manualRadio.addItemListener(this);
        ascendingRadio.addItemListener(this);
        descendingRadio.addItemListener(this);
    }

    @Override
    protected void setupData() {
        // no-op
    }

    @Override
    public void execute() {
        // no-op
    }

    @Override
    protected void setupListeners() {
        manualRadio = (JRadioButton) getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_MANUAL");
        ascendingRadio = (JRadioButton) getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_ASCENDING");
        descendingRadio = (JRadioButton) getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_DESCENDING");

        ButtonGroup sortOptionsGroup = new ButtonGroup();
        sortOptionsGroup.add(manualRadio);
        sortOptionsGroup.add(ascendingRadio);
        sortOptionsGroup.add(descendingRadio);

        sourceOrderCombo = (JComboBox) getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_DATA_SOURCE_ORDER");
    }

    @Override
    protected void setupComponents() {
        loadLayout(
                "com/tf/calc/view/resources/PivotFieldSortOptions.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    /**
     * The handler does not check whether the event is a selection or a deselection. It enables the
     * combo for ascending or descending and disables it for manual.
     */
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == manualRadio) {
            sourceOrderCombo.setEnabled(false);
        } else if (event.getSource() == ascendingRadio) {
            sourceOrderCombo.setEnabled(true);
        } else if (event.getSource() == descendingRadio) {
            sourceOrderCombo.setEnabled(true);
        }
    }

    boolean applyTo(PivotField field) {
        boolean modified = false;
        // Undoes the +1 offset: combo index 0 gives -1, and index 3 gives sort field 2.
        int dataSourceOrder = sourceOrderCombo.getSelectedIndex() - 1;
        if (field.getSortField() != dataSourceOrder) {
            field.setSortField((short) dataSourceOrder);
            modified = true;
        }
        // Only the properties that differ are written, so modified stays false when the field
        // already matches the dialog.
        if (manualRadio.isSelected()) {
            if (field.isAutoSort()) {
                field.setAutoSort(false);
                modified = true;
            }
        } else if (ascendingRadio.isSelected()) {
            if (!field.isAutoSort()) {
                field.setAutoSort(true);
                modified = true;
            }
            if (!field.isAscending()) {
                field.setSortAscending(true);
                modified = true;
            }
        } else {
            if (!field.isAutoSort()) {
                field.setAutoSort(true);
                modified = true;
            }
            if (field.isAscending()) {
                field.setSortAscending(false);
                modified = true;
            }
        }
        // When a change leaves auto sort on but no sort field chosen, the field's sort order is
        // reset.
        if (modified && field.isAutoSort() && field.getSortField() == -1) {
            field.resetSortOrder();
        }
        return modified;
    }
}
