/*
 * Lays out an InputDialog in side-by-side mode. It hides the compact panel and shows the left,
 * divider, area, right and header panels. The header spans the top, and the rest is split at a
 * divider position into the left panel, the divider and the right area. All panels are reached
 * through InputDialog's static accessors on the owner.
 */
package com.tf.calc.view.dlg;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;

class SideBySideDialogLayout extends AbstractDialogLayout
{

    public void layoutContainer(Container container)
    {
        // The natural width (left + divider + compact preferred widths) is computed once, on the
        // first layout, and then reused. Later changes to preferred sizes are not seen.
        if(cachedWidth == -1)
            cachedWidth = InputDialog.getLeftPanel(owner).getPreferredSize().width + InputDialog.getDivider(owner).getDividerSize().width + InputDialog.getCompactPanel(owner).getPreferredSize().width;
        InputDialog.getCompactPanel(owner).setVisible(false);
        InputDialog.getLeftPanel(owner).setVisible(true);
        InputDialog.getDivider(owner).setVisible(true);
        InputDialog.getDivider(owner).setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        for(int i = 0; i < InputDialog.getAreaPanels(owner).length; i++)
            InputDialog.getAreaPanels(owner)[i].setVisible(true);

        InputDialog.getRightPanel(owner).setVisible(true);
        InputDialog.getHeaderPanel(owner).setVisible(true);
        Insets insets = owner.getInsets();
        int width = owner.getWidth() - (insets.left + insets.right);
        int height = owner.getHeight() - (insets.top + insets.bottom);
        int headerHeight = InputDialog.getHeaderPanel(owner).getPreferredSize().height;
        int dividerX;
        // An x of 0 means the divider has not been placed yet; a dialog narrower than the cached
        // width also resets it. With width 600, left preferred 200 and right preferred 250: x 150
        // becomes 200, x 400 becomes 350, and x 300 stays.
        if(InputDialog.getDivider(owner).getX() != 0 && width >= cachedWidth)
        {
            int leftWidth = InputDialog.getLeftPanel(owner).getPreferredSize().width;
            if(InputDialog.getDivider(owner).getX() < leftWidth)
                dividerX = leftWidth;
            else
            {
                int rightWidth = InputDialog.getRightPanel(owner).getPreferredSize().width;
                if(InputDialog.getDivider(owner).getX() > width - rightWidth)
                    dividerX = width - rightWidth;
                else
                    dividerX = InputDialog.getDivider(owner).getX();
            }
        } else
        {
            dividerX = width / 2;
        }
        int y = insets.top;
        int x = insets.left;
        InputDialog.getHeaderPanel(owner).setBounds(x, y, width, headerHeight);
        InputDialog.getHeaderPanel(owner).revalidate();
        y += headerHeight;
        int contentHeight = height - y;
        // The left panel gets everything from the left inset to the divider. The divider itself is
        // as wide as its getDividerSize.
        InputDialog.getLeftPanel(owner).setBounds(x, y, dividerX - x, contentHeight);
        x = dividerX;
        InputDialog.getDivider(owner).setBounds(x, y, InputDialog.getDivider(owner).getDividerSize().width, contentHeight);
        x += InputDialog.getDivider(owner).getDividerSize().width;
        // The right area gets the remaining width; the full inner height is passed as well.
        InputDialog.layoutRightArea(owner, x, y, width - x, contentHeight, height);
    }

    public Dimension minimumLayoutSize(Container container)
    {
        // Minimum height is the header plus four separator heights plus the right panel. Minimum
        // width is the header plus the right panel.
        int minHeight = (int)InputDialog.getHeaderPanel(owner).getPreferredSize().getHeight();
        minHeight = (int)(minHeight + InputDialog.getSeparator(owner).getPreferredSize().getHeight() * 4D);
        minHeight = (int)(minHeight + InputDialog.getRightPanel(owner).getPreferredSize().getHeight());
        int minWidth = (int)InputDialog.getHeaderPanel(owner).getPreferredSize().getWidth();
        minWidth = (int)(minWidth + InputDialog.getRightPanel(owner).getPreferredSize().getWidth());
        return new Dimension(minWidth, minHeight);
    }

    private SideBySideDialogLayout(InputDialog owner)
    {
        super(owner, null);
        this.owner = owner;
    }

    /**
     * The key is not used; callers must only supply one to reach the private constructor.
     */
    SideBySideDialogLayout(InputDialog owner, AccessMarker key)
    {
        this(owner);
    }

    private int cachedWidth = -1;
    final InputDialog owner;

}
