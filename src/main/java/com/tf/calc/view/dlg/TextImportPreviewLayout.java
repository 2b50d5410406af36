/*
 * Layout manager that positions only the preview panel's two scroll bars. It reports the panel's
 * default size as both the minimum and the preferred size. It does not track components, so add
 * and remove do nothing.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class TextImportPreviewLayout implements LayoutManager {

    final TextImportPreviewPanel panel;

    TextImportPreviewLayout(TextImportPreviewPanel panel) {
        this.panel = panel;
    }

    public void addLayoutComponent(String s, Component component) {
    }

    public void layoutContainer(Container c) {
        final int borderSpace = 0;
        final int w = c.getWidth() - borderSpace;

        // Example with a scroll bar width of 16 and a container 400 by 300: the vertical bar sits
        // at (384, 40) and is 16 wide and 234 tall.
        TextImportPreviewPanel.getVerticalScrollBar(this.panel).setSize(TextImportPreviewPanel.getScrollBarWidth(),
                c.getHeight() - TextImportPreviewPanel.getScrollBarWidth() - 50);
        TextImportPreviewPanel.getVerticalScrollBar(this.panel).setLocation(w - TextImportPreviewPanel.getScrollBarWidth(), 40);

        TextImportPreviewPanel.getHorizontalScrollBar(this.panel).setSize(w - TextImportPreviewPanel.getScrollBarWidth(),
                TextImportPreviewPanel.getScrollBarWidth());
        // The horizontal bar's y comes from the panel's own height, not the container's. With a
        // panel 300 tall and a width of 16, the bar sits at (0, 274) and is 384 wide.
        TextImportPreviewPanel.getHorizontalScrollBar(this.panel).setLocation(0, this.panel.getHeight() - TextImportPreviewPanel.getScrollBarWidth() - 10);
    }

    public Dimension minimumLayoutSize(Container container) {
        return TextImportPreviewPanel.getDefaultSize();
    }

    public Dimension preferredLayoutSize(Container c) {
        return TextImportPreviewPanel.getDefaultSize();
    }

    public void removeLayoutComponent(Component component) {
    }
}
