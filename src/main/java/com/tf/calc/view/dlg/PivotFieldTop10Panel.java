/*
 * Shows and edits a pivot field's Top 10 auto-show filter: on or off, top or bottom, an item count
 * from 1 to 255, and a source combo of item names. populate loads the field into the controls and
 * disables everything when the container has no items. The on/off radios enable or disable the
 * other controls. applyTo writes back only the values that differ and returns whether any did.
 */
package com.tf.calc.view.dlg;

import com.tf.common.control.TFSpinControl;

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
 * A PivotTable field Top 10 panel.
 */
public class PivotFieldTop10Panel extends AbstractFrameDialog implements ItemListener {
    private JRadioButton offRadio;
    private JRadioButton onRadio;
    private JComboBox orderCombo;
    private TFSpinControl countSpin;
    private JComboBox sourceOrderCombo;

    void setField(PivotFieldContainer container, int dim) {
        PivotField field = container.getField(dim);
        populate(container, field);
    }

    private void populate(PivotFieldContainer container, PivotField field) {
        PivotItemList items = container.getItemList();

        // handle top10 filtering
        if (field.isAutoShow()) {
            onRadio.setSelected(true);
        } else {
            offRadio.setSelected(true);
        }

        // handle top10 order
        DefaultComboBoxModel top10OrderComboModel = (DefaultComboBoxModel) orderCombo.getModel();
        // Entry 0 means top and entry 1 means bottom; applyTo relies on this order.
        top10OrderComboModel.addElement(getDialogResource().getString("IDS_DLG_TOP10_AUTOFILTER_ORDER_TOP"));
        top10OrderComboModel.addElement(getDialogResource().getString("IDS_DLG_TOP10_AUTOFILTER_ORDER_BOTTOM"));
        if (field.isAutoShowTop()) {
            orderCombo.setSelectedIndex(0);
        } else {
            orderCombo.setSelectedIndex(1);
        }

        // handle itemCount
        if (field.getAutoShowCount() <= 0) {
            countSpin.textField.setText("10");
        } else {
            countSpin.textField.setText(field.getAutoShowCount() + "");
        }

        DefaultComboBoxModel sourceOrderComboModel = (DefaultComboBoxModel) sourceOrderCombo.getModel();

        // handle itemOrder
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                sourceOrderComboModel.addElement(items.get(i).getName());
            }
        }

        // With no items, every control is disabled, including both radios. applyTo then sees
        // offRadio disabled and returns false without touching the field.
        if (items.size() == 0) {
            offRadio.setSelected(false);
            onRadio.setEnabled(false);
            offRadio.setEnabled(false);
            orderCombo.setEnabled(false);
            countSpin.setEnabled(false);
            sourceOrderCombo.setEnabled(false);
        } else {
            short itemOrder = field.getAutoShowFieldIndex();
            // A negative stored index falls back to the first item.
            if (itemOrder < 0) {
                itemOrder = 0;
            }
            sourceOrderCombo.setSelectedIndex(itemOrder);
            // With auto-show off, the detail controls start disabled, matching what
            // itemStateChanged does for offRadio.
            if (!field.isAutoShow()) {
                orderCombo.setEnabled(false);
                countSpin.setEnabled(false);
                sourceOrderCombo.setEnabled(false);
            }
        }

        // Listeners are attached after the initial state is set, so the selections above do not
        // trigger itemStateChanged.
        offRadio.addItemListener(this);
        onRadio.addItemListener(this);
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
        offRadio = (JRadioButton) getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP10_OFF");
        onRadio = (JRadioButton) getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP10_ON");

        ButtonGroup top10Group = new ButtonGroup();
        top10Group.add(offRadio);
        top10Group.add(onRadio);

        orderCombo = (JComboBox) getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP");

        countSpin = (TFSpinControl) getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_TOP_NUMBER");
        // Limits the count to 1..255, which fits the short that applyTo stores.
        countSpin.setMinimum(1.0);
        countSpin.setMaximum(255.0);

        sourceOrderCombo = (JComboBox) getControl("IDC_PIVOT_FIELD_SETTINGS_FILTER_DATA_SOURCE_ORDER");
    }

    @Override
    protected void setupComponents() {
        loadLayout("com/tf/calc/view/resources/PivotFieldTop10.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == offRadio) {
            orderCombo.setEnabled(false);
            countSpin.setEnabled(false);
            sourceOrderCombo.setEnabled(false);
        } else if (event.getSource() == onRadio) {
            orderCombo.setEnabled(true);
            countSpin.setEnabled(true);
            sourceOrderCombo.setEnabled(true);
        }
    }

    boolean applyTo(PivotField field) {
        boolean modified = false;

        // A disabled offRadio marks the empty-item state set by populate, and nothing is applied
        // then.
        if (!offRadio.isEnabled()) {
            return modified;
        }
        // top 10 enabled
        if (offRadio.isSelected()) {
            if (field.isAutoShow()) {
                field.setAutoShow(false);
                modified = true;
            }
            return modified;
        } else {
            if (!field.isAutoShow()) {
                field.setAutoShow(true);
                modified = true;
            }
        }
        // top or bottom
        if (orderCombo.getSelectedIndex() == 0) {
            if (!field.isAutoShowTop()) {
                field.setAutoShowTop(true);
                modified = true;
            }
        } else {
            if (field.isAutoShowTop()) {
                field.setAutoShowTop(false);
                modified = true;
            }
        }
        // item count
        if (countSpin.getSpinValue() != field.getAutoShowCount()) {
            field.setAutoShowCount((short) (int) countSpin.getSpinValue());
            modified = true;
        }
        // order
        if (sourceOrderCombo.getSelectedIndex() != field.getAutoShowFieldIndex()) {
            field.setAutoShowFieldIndex((short) sourceOrderCombo.getSelectedIndex());
            modified = true;
        }
        return modified;
    }
}
