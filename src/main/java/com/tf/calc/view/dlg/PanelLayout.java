/*
 * Lays out InputDialog in a mode that hides the search field, the filter field and the options
 * panel, stretches the expanded list panel across the top and passes the rest of the height to
 * InputDialog.layoutRightArea. All of the dialog's parts are reached through InputDialog's static
 * accessors. Instances are created through the package-private constructor that takes an
 * AccessMarker.
 */
package com.tf.calc.view.dlg;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class PanelLayout extends AbstractDialogLayout {
	final InputDialog owner;

	private PanelLayout(InputDialog owner) {
		super(owner, null);
		this.owner = owner;
	}

    public void layoutContainer(Container parent) {
        InputDialog.getSearchField(this.owner).setVisible(false);

        InputDialog.getFilterField(this.owner).setVisible(false);
        InputDialog.getOptionsPanel(this.owner).setVisible(false);

        InputDialog.getListPanel(this.owner).setVisible(true);
        for (int i = 0; i < InputDialog.getFieldLists(this.owner).length; i++) {
            InputDialog.getFieldLists(this.owner)[i].setVisible(true);
        }
        InputDialog.getButtonBar(this.owner).setVisible(true);

        Insets insets = this.owner.getInsets();
        // The panel is expanded first so that the preferred height read next is that of the
        // expanded panel.
        InputDialog.getListPanel(this.owner).setExpanded(true);
        Dimension pref = InputDialog.getListPanel(this.owner).getPreferredSize();
        int startX = insets.left;
        int startY = insets.top;
        int listPanelWidth = this.owner.getWidth() - (insets.left + insets.right);
        // Adds a 5-pixel gap below the list panel; e.g. dialog height 400, top inset 20, preferred
        // height 100: the list panel gets 105 pixels and the area below starts at y = 125 with
        // height 275.
        int listPanelHeight = (int) pref.getHeight() + 5;
        InputDialog.getListPanel(this.owner).setBounds(startX, startY, listPanelWidth, listPanelHeight);
        int longSourceY = insets.top + listPanelHeight;
        int longSourceWidth = listPanelWidth;
        int longSourceHeight = this.owner.getHeight() - longSourceY;
        InputDialog.layoutRightArea(this.owner, startX, longSourceY, longSourceWidth, longSourceHeight, this.owner.getHeight());
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum height is the list panel's preferred height plus four separator heights plus the
        // button bar height, e.g. 100 + 4 × 2 + 30 = 138; width is the list panel's preferred
        // width.
        int height = (int) ((int) ((int) InputDialog.getListPanel(this.owner).getPreferredSize().getHeight()
                + InputDialog.getSeparator(this.owner).getPreferredSize().getHeight() * 4.0)
                + InputDialog.getButtonBar(this.owner).getPreferredSize().getHeight());
        int width = (int) InputDialog.getListPanel(this.owner).getPreferredSize().getWidth();
        return new Dimension(width, height);
    }

    PanelLayout(InputDialog owner, AccessMarker token) {
        this(owner);
    }
}
