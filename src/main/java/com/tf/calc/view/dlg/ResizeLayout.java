package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class ResizeLayout implements LayoutManager {
    final FormulaInputPanel owner;

    ResizeLayout(FormulaInputPanel owner) {
        this.owner = owner;
    }

    /**
     * Components are placed directly through the owner in layoutContainer, so none are registered
     * here.
     */
    public void addLayoutComponent(String name, Component comp) {
        // do nothing
    }

    /**
     * Each bar is pinned to its edge, rulerWidth thick, and stops rulerWidth short of the corner
     * so the two do not overlap. For example, ruler 16 in a 300x200 parent gives a 16x184 vertical
     * bar at (284,0) and a 284x16 horizontal bar at (0,184).
     */
    public void layoutContainer(Container parent) {
        int width = parent.getWidth();
        FormulaInputPanel.getVerticalBar(this.owner).setSize(FormulaInputPanel.getRulerWidth(),
                parent.getHeight() - FormulaInputPanel.getRulerWidth());
        FormulaInputPanel.getVerticalBar(this.owner).setLocation(width - FormulaInputPanel.getRulerWidth(), 0);

        FormulaInputPanel.getHorizontalBar(this.owner).setSize(width - FormulaInputPanel.getRulerWidth(), FormulaInputPanel.getRulerWidth());
        FormulaInputPanel.getHorizontalBar(this.owner).setLocation(0, this.owner.getHeight() - FormulaInputPanel.getRulerWidth());
    }

    /**
     * Minimum and preferred sizes are both the scroll bar size.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return FormulaInputPanel.getScrollBarSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
        return FormulaInputPanel.getScrollBarSize();
    }

    public void removeLayoutComponent(Component comp) {
        // do nothing
    }
}
