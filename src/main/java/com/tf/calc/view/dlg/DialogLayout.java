/*
 * Lays out an InputDialog in one fixed mode. It hides the options, preview and extra components,
 * shows the header, every field component and the lower component, then passes the area inside the
 * insets to InputDialog.layoutComponents. The minimum size is built only from the preferred sizes
 * of the dialog's own header, separator and lower components, never from the container passed in.
 */
package com.tf.calc.view.dlg;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * The layout manager for the {@link InputDialog}.
 */
class DialogLayout extends AbstractDialogLayout {

    final InputDialog panelOwner;

    DialogLayout(InputDialog panelOwner, AccessMarker marker) {
        super(panelOwner, null);
        this.panelOwner = panelOwner;
    }

    @Override
    public void layoutContainer(Container parent) {
        InputDialog.getOptionsComponent(this.panelOwner).setVisible(false);
        InputDialog.getPreviewComponent(this.panelOwner).setVisible(false);
        InputDialog.getExtraComponent(this.panelOwner).setVisible(false);

        InputDialog.getHeaderComponent(this.panelOwner).setVisible(true);
        for (int i = 0; i < InputDialog.getFieldComponents(this.panelOwner).length; i++) {
            InputDialog.getFieldComponents(this.panelOwner)[i].setVisible(true);
        }
        InputDialog.getLowerComponent(this.panelOwner).setVisible(true);

        final int EXCESS = 0;
        int h = this.panelOwner.getHeight();
        Insets insets = this.panelOwner.getInsets();
        int width = this.panelOwner.getWidth() - (insets.left + insets.right) - EXCESS;
        int x = insets.left;
        int y = insets.top;
        int endOfPage = h - (insets.top + insets.bottom);

        // The area starts at the top-left corner inside the insets; e.g. a 400 by 300 dialog with
        // insets of 5 on each side gives x 5, y 5, width 390 and endOfPage 290, while h stays 300.
        InputDialog.layoutComponents(this.panelOwner, x, y, width, endOfPage, h, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        int preferredH = (int) InputDialog.getHeaderComponent(this.panelOwner).getPreferredSize().getHeight();
        int preferredC = (int) InputDialog.getSeparator(this.panelOwner).getPreferredSize().getHeight();
        int preferredLower = (int) InputDialog.getLowerComponent(this.panelOwner).getPreferredSize().getHeight();

        // The separator height is counted twice; with preferred heights of 30 for the header, 5
        // for the separator and 40 for the lower part, the minimum height is 30 + 10 + 40 = 80.
        int minHeight = preferredH;
        minHeight += preferredC * 2;
        minHeight += preferredLower;

        // The width is twice the header's preferred width, so a header 120 wide gives a minimum
        // width of 240.
        final int minWidth = (int) (InputDialog.getHeaderComponent(this.panelOwner).getPreferredSize().getWidth() * 2);

        return new Dimension(minWidth, (int) minHeight);
    }
}
