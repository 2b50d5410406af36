/*
 * Layout manager for a TextImportPreview that places only its two scroll bars, each as thick as
 * getRightMargin. The vertical bar runs down the right edge from 50 pixels below the top, and the
 * horizontal bar spans the bottom. The minimum and preferred sizes are both the preview's default
 * size, and adding or removing components does nothing.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class TextImportScrollBarLayout
    implements LayoutManager
{

    public void addLayoutComponent(String string, Component component)
    {
    }

    public void layoutContainer(Container container)
    {
        int width = container.getWidth();
        container.getHeight();
        container.getParent().getHeight();
        // With a container 300 high and a margin of 16, the vertical bar is 16 by 234 (300 − 16 −
        // 50). That leaves 50 pixels at the top and room at the bottom for the horizontal bar.
        owner.verticalScrollBar.setSize(TextImportPreview.getRightMargin(), (container.getHeight() - TextImportPreview.getRightMargin()) - 50);
        owner.verticalScrollBar.setLocation(width - TextImportPreview.getRightMargin(), 50);
        owner.horizontalScrollBar.setSize(width - TextImportPreview.getRightMargin(), TextImportPreview.getRightMargin());
        owner.horizontalScrollBar.setLocation(0, owner.getHeight() - TextImportPreview.getRightMargin());
    }

    public Dimension minimumLayoutSize(Container container)
    {
        return TextImportPreview.getDefaultSize();
    }

    public Dimension preferredLayoutSize(Container container)
    {
        return TextImportPreview.getDefaultSize();
    }

    public void removeLayoutComponent(Component component)
    {
    }

    final TextImportPreview owner;

    TextImportScrollBarLayout(TextImportPreview textimportpreview)
    {
        super();
        owner = textimportpreview;
    }
}
