package com.tf.calc.view;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the item tree of a filter popup: the root holds one node for each item of the field, in the order shown.
 */
public class FilterTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;
    private boolean checked = true;

    /** @param text the item's text, or the field's name at the root */
    public FilterTreeNode(String text) {
        super(text);
    }

    /** @return true while the item is ticked: shown */
    public boolean isChecked() {
        return checked;
    }

    /** @param checked true to tick the item: to show it */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
