package com.tf.calc.view.dlg;

import javax.swing.AbstractListModel;

/**
 * The fields the Show Detail dialog offers, by name.
 */
class ItemListModel extends AbstractListModel<String> {
    private static final long serialVersionUID = 1L;
    private final PivotShowDetailDialog owner;

    /** @param owner the dialog */
    ItemListModel(PivotShowDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getSize() {
        return PivotShowDetailDialog.getFieldItems(owner).size();
    }

    @Override
    public String getElementAt(int index) {
        return ((IndexedLabel) PivotShowDetailDialog.getFieldItems(owner).get(index)).label;
    }
}
