package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * The Class DialogLayoutSwitcher for choosing the layout matching the
 * dialog's current layout mode.
 */
class DialogLayoutSwitcher implements LayoutManager {
    
    /** collection of layout managers. */
    private AbstractDialogLayout[] layouts;
    
    /** The owning dialog. */
    final InputDialog owner;

    /**
     * Instantiates a new dialog layout switcher.
     *
     * @param dialog the dialog
     */
    DialogLayoutSwitcher(final InputDialog dialog) {
        owner = dialog;
        // The array index is the layout mode, so getLayoutMode must return 0 to 4. Mode 2 is the
        // two-panel stack.
        layouts = new AbstractDialogLayout[5];
        layouts[0] = new DialogLayoutManager(dialog, null);
        layouts[1] = new SideBySideDialogLayout(dialog, null);
        layouts[2] = new TwoPanelStackLayout(dialog, null);
        layouts[3] = new DialogLayout(dialog, null);
        layouts[4] = new PanelLayout(dialog, null);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
     */
    public void addLayoutComponent(final String name, final Component comp) {
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(final Container parent) {
        // The mode is read on every call, so a mode change takes effect at the next layout without
        // replacing this manager.
        layouts[InputDialog.getLayoutMode(owner)].layoutContainer(parent);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    public Dimension minimumLayoutSize(final Container parent) {
        return layouts[InputDialog.getLayoutMode(owner)].minimumLayoutSize(parent);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(final Container parent) {
        return layouts[InputDialog.getLayoutMode(owner)].preferredLayoutSize(parent);
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(final Component comp) {
    }
}
