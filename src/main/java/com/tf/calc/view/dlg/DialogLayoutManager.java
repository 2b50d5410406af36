/*
 * Lays out an InputDialog from top to bottom: the top panel at its preferred height, then the
 * middle panel down to a drag handle, then the handle itself, and the remaining space goes to the
 * owner's layoutBottom. On every layout the handle's current y position is read back to choose the
 * split. Dragging the handle and laying out again therefore resizes the middle panel, within the
 * clamps below.
 */
package com.tf.calc.view.dlg;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;

class DialogLayoutManager extends AbstractDialogLayout {
	
	/**
	 * Sum of the panels' preferred heights, where -1 means not yet computed; it is filled on the
	 * first layoutContainer call and never recomputed, so later size changes do not affect it.
	 */
	private int minHeight = -1;
	
	final InputDialog owner;
	DialogLayoutManager(InputDialog owner, AccessMarker marker) {
		super(owner, null);
		this.owner = owner;
	}
	
	
    public void layoutContainer(Container parent) {
        
        // Compute the minimum height on the first layout.
        if (minHeight == -1) {
        	// Button 0's preferred height is added twice, so the owner must have at least one
        	// button or this index fails.
        	minHeight = owner.getTopPanel(owner).getPreferredSize().height +
        		owner.getMiddlePanel(owner).getPreferredSize().height + 
        		owner.getDragHandle(owner).getDividerSize().height + 
        		owner.getBottomHeader(owner).getPreferredSize().height +
        		2 * owner.getButtons(owner)[0].getPreferredSize().height + 
        		owner.getBottomPanel(owner).getPreferredSize().height;
        }
        
        // Reset visibility
        owner.getBottomHeader(owner).setVisible(true);
        owner.getMiddlePanel(owner).setVisible(true);
        owner.getDragHandle(owner).setVisible(true);
        // Visibility and the resize cursor are set again on every layout, not only the first.
        owner.getDragHandle(owner).setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        for (int i = 0; i < owner.getButtons(owner).length; i++) {
        	owner.getButtons(owner)[i].setVisible(true);
        }
        owner.getBottomPanel(owner).setVisible(true);
        owner.getTopPanel(owner).setVisible(true);
        
        
    	Insets insets = owner.getInsets();
    	int dialogWidth = owner.getWidth() - (insets.left + insets.right);
    	int dialogHeight = owner.getHeight() - (insets.top + insets.bottom);
    	
    	// Text editor panel height
    	int topHeight = owner.getTopPanel(owner).getPreferredSize().height;
    	
        // Calculate bounds
    	
    	int middleHeight;
    	// first time open the dialog or the middle panel is shrunked
    	// set the middle panel to the center 
    	if (owner.getDragHandle(owner).getY() == 0 || 
    	        owner.getDragHandle(owner).getY() == topHeight ||
    	        dialogHeight < minHeight) { 
    		// middleHeight holds the y of the drag handle, not a height; here the handle goes
    		// halfway through the space between the top panel and the bottom panel's current
    		// height, e.g. dialogHeight 400, topHeight 100, bottom 60 gives 100 + 240 / 2 = 220.
    		middleHeight = topHeight + (dialogHeight - topHeight - owner.getBottomPanel(owner).getHeight()) / 2;
    	} else {
    	    // Can't drag beyond the the minimum height of the middle panel.
    	    if (owner.getDragHandle(owner).getY() < topHeight +
    	    		owner.getMiddlePanel(owner).getPreferredSize().height) {
    	    	// A handle dragged into the middle panel is pushed back down so that panel keeps
    	    	// its preferred height.
    	    	middleHeight = topHeight + owner.getMiddlePanel(owner).getPreferredSize().height;
    	    } else {
    	        // The height of the components below the drag handle
    	        int fixedHeight = owner.getBottomHeader(owner).getPreferredSize().height + owner.getBottomPanel(owner).getPreferredSize().height +
    	                            owner.getButtons(owner)[0].getPreferredSize().height * 2;
    	        
    	        // Can't place the drag handle beyond the bottom of the dialog.
    	        if (owner.getDragHandle(owner).getY() > dialogHeight - fixedHeight) {
    	            // Leaves room for the header, two button heights and the bottom panel; e.g.
    	            // dialogHeight 500 with fixedHeight 150 caps the handle at y 350.
    	            middleHeight = dialogHeight - fixedHeight;
    	        } else {
    	            middleHeight = owner.getDragHandle(owner).getY();
    	        }
    	    }
    	}
    	int topY = insets.top;
    	int sideX = insets.left;
    	int sideWidth = dialogWidth - (insets.left + insets.right);
    	
    	// Set the bounds back for each component
        owner.getTopPanel(owner).setBounds(sideX, topY, sideWidth, topHeight);
        owner.getTopPanel(owner).revalidate();
        
        topY += topHeight;
        owner.getMiddlePanel(owner).setBounds(insets.left, topY, sideWidth, middleHeight - topY);
        
        topY = middleHeight;
        int dragHandleHeight = owner.getDragHandle(owner).getDividerSize().height;
        owner.getDragHandle(owner).setBounds(insets.left, topY, sideWidth, dragHandleHeight);
        
        topY += dragHandleHeight;
        // Everything from just below the handle down to dialogHeight is passed to the owner's
        // bottom layout.
        owner.layoutBottom(owner, insets.left, topY, sideWidth, dialogHeight - topY, dialogHeight, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Each partial sum is truncated to int before the next term is added, and the separator's
        // height is counted twice.
        int minHeightLayout = (int) (
        		(int)(
                (int)(
        				(int)(
                		(int)owner.getTopPanel(owner).getPreferredSize().getHeight() +
        		owner.getMiddlePanel(owner).getPreferredSize().getHeight()) +
        		owner.getSeparator(owner).getPreferredSize().getHeight() * 2) +
        owner.getBottomPanel(owner).getPreferredSize().getHeight()));
        // Calculate the width as twice the separator width.
        int minWidth = (int) (owner.getSeparator(owner).getPreferredSize().getWidth() * 2);
        
        return new Dimension(minWidth, minHeightLayout);
    }
}
