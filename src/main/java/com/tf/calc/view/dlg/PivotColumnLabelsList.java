/*
 * List panel that shows a pivot table's column fields. loadItems refills the list model from a
 * field container. getFieldType and getIconPath identify the column area to the base
 * FieldListPanel.
 */
package com.tf.calc.view.dlg;

import javax.swing.DefaultListModel;

import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldList;

/**
 * The list panel for the PivotColumnLabels.
 */
public class PivotColumnLabelsList extends FieldListPanel {

    /**
     * Constructs an instance.
     * 
     * @param dlg
     *            the parent dialog.
     * @param icon
     *            the default icon path.
     */
    public PivotColumnLabelsList(InputDialog dlg, String icon) {
        super(dlg, icon);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadItems(PivotFieldContainer container) {
        DefaultListModel listModel = (DefaultListModel) list.getModel();
        // The model is cleared first, so a null container, or one with no column fields, leaves
        // the list empty.
        listModel.removeAllElements();

        if (container != null) {
            PivotFieldList columnSet = container.getColumnFields();
            if (columnSet.getCount() > 0) {
                addItems(container, listModel, columnSet);
            }
        }

        // ignoreClick is reset after every load, including an empty one.
        super.ignoreClick = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte getFieldType() {
        return PivotFieldContainer.COLUMN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/columnLabels.png";
    }
}
