/*
 * Places LinePreviewPanel's vertical bar along the right edge and its horizontal bar along the
 * bottom, each as thick as the ruler width. Their lengths stop short of the bottom-right corner,
 * leaving a ruler-sized square free. The minimum and preferred sizes are both the panel's scroll
 * bar size.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class ResizeLayout implements LayoutManager {
    final LinePreviewPanel owner;

    ResizeLayout(LinePreviewPanel owner) {
        this.owner = owner;
    }

    public void addLayoutComponent(String name, Component comp) {
        // do nothing
    }

    public void layoutContainer(Container parent) {
        int width = parent.getWidth();
        // E.g. a 200 × 100 parent with ruler width 16 gets a 16 × 84 vertical bar at (184, 0) and
        // a 184 × 16 horizontal bar at (0, 84).
        LinePreviewPanel.getVerticalBar(this.owner).setSize(LinePreviewPanel.getRulerWidth(),
                parent.getHeight() - LinePreviewPanel.getRulerWidth());
        LinePreviewPanel.getVerticalBar(this.owner).setLocation(width - LinePreviewPanel.getRulerWidth(), 0);

        LinePreviewPanel.getHorizontalBar(this.owner).setSize(width - LinePreviewPanel.getRulerWidth(), LinePreviewPanel.getRulerWidth());
        LinePreviewPanel.getHorizontalBar(this.owner).setLocation(0, this.owner.getHeight() - LinePreviewPanel.getRulerWidth());
    }

    public Dimension minimumLayoutSize(Container parent) {
        return LinePreviewPanel.getScrollBarSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
        return LinePreviewPanel.getScrollBarSize();
    }

    public void removeLayoutComponent(Component comp) {
        // do nothing
    }
}
