package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * A scroll pane whose size follows the compact or expanded mode of its owner.
 */
class CompactScrollPane extends JScrollPane {

    /**
     * Preferred, minimum and maximum sizes all return this value, so layouts give the pane exactly
     * this size.
     */
    private Dimension sizeLimit;

    final ExpandableListDialog owner;

    public CompactScrollPane(ExpandableListDialog owner, Component view) {
        super(view);
        this.owner = owner;
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        sizeLimit = ExpandableListDialog.getCompactSize();
    }

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize() {
        return sizeLimit;
    }

    /**
     * @see javax.swing.JComponent#getMaximumSize()
     */
    @Override
    public Dimension getMaximumSize() { 
        return sizeLimit;
    }

    /**
     * @see javax.swing.JComponent#getMinimumSize()
     */
    @Override
    public Dimension getMinimumSize() {
        return sizeLimit;
    }

    /**
     * Switches between the compact and the expanded size.
     * @param isCompact a flag whether compact mode or not
     */
    public void setCompactMode(boolean isCompact) {
        // This only changes the size that is reported. No revalidation happens here.
        sizeLimit = (isCompact ? ExpandableListDialog.getCompactSize() : ExpandableListDialog.getExpandedSize());
        
        // In compact mode the owner's list scroll pane shows a vertical bar as needed. When
        // expanded, it never shows one.
        if(isCompact) {
            ExpandableListDialog.getListScrollPane(owner).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        } else{
            ExpandableListDialog.getListScrollPane(owner).setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        }
    }
}
