package com.tf.calc.view.dlg;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Layout for two panels. The panels are stacked vertically.
 */
class TwoPanelStackLayout extends AbstractDialogLayout {

    /** The dialog whose panels are laid out. */
    final InputDialog dialog;
    
    /**
     * Instantiates a new two panel stack layout.
     *
     * @param dialog the dialog
     */
    private TwoPanelStackLayout(final InputDialog dialog) {
        super(dialog, null);
        this.dialog = dialog;
    }

    TwoPanelStackLayout(final InputDialog dialog, final AccessMarker access) {
        this(dialog);
    }
    
    /* (non-Javadoc)
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    // Sets the position of top and bottom panel
    public void layoutContainer(final Container parent) {

    	// Every layout pass hides all panels except the top and bottom ones, so panels shown by
    	// another layout mode are hidden again here.
    	InputDialog.getHeaderPanel(dialog).setVisible(false);
    	InputDialog.getFooterPanel(dialog).setVisible(false);
    	
    	for (int i = 0; i < InputDialog.getOptionPanels(dialog).length; ++i) {
    		InputDialog.getOptionPanels(dialog)[i].setVisible(false);
    	}
    	
    	InputDialog.getSidePanel(dialog).setVisible(false);
    	InputDialog.getTopPanel(dialog).setVisible(true);
        InputDialog.getBottomPanel(dialog).setVisible(true);

    	final int w = dialog.getWidth();
    	final int h = dialog.getHeight();
        final Insets insets = dialog.getInsets();
    	
        final Dimension topPanelPS = InputDialog.getTopPanel(dialog).getPreferredSize();
        
    	// The top panel spans the inner width at its preferred height, and the bottom panel takes
    	// the rest. Example: height 400, insets top 30 and bottom 10, top preferred height 100
    	// gives the bottom panel y 130 and height 260.
    	InputDialog.getTopPanel(dialog).setBounds(
    		insets.left,
    		insets.top,
    		w - (insets.left + insets.right),
    		(int) topPanelPS.getHeight());
        
    	InputDialog.getBottomPanel(dialog).setBounds(
    		insets.left,
    		insets.top + (int) topPanelPS.getHeight(),
    		w - (insets.left + insets.right),
    		h - (int) topPanelPS.getHeight() - (insets.top + insets.bottom));

        InputDialog.getTopPanel(dialog).revalidate();
    }

    /* (non-Javadoc)
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    // Returns the minimum size of the two stacked panels.
    public Dimension minimumLayoutSize(final Container parent) {
        final int topHeight = (int) InputDialog.getTopPanel(dialog).getPreferredSize().getHeight();
        final int bottomHeight = (int) InputDialog.getBottomPanel(dialog).getPreferredSize().getHeight();

        final int w = (int) InputDialog.getTopPanel(dialog).getPreferredSize().getWidth();
        // The minimum height is the sum of both preferred heights. The width comes from the top
        // panel only, and insets are not added.
        final int h = topHeight + bottomHeight;
        
        return new Dimension(w, h);
    }
}
