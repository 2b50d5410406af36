package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the bottom row of a rule panel: a label, a preview that takes the width left over, and
 * a button, side by side at one height of at least 35.
 */
class ButtonRowLayout implements LayoutManager {
    private static final int GAP = 6;
    private static final int PREVIEW_WIDTH = 180;
    private final Insets insets;

    /**
     * @param panel  the rule panel whose row this lays out
     * @param insets space kept around the row, or null for none
     */
    ButtonRowLayout(ConditionalFormatPanel panel, Insets insets) {
        this.insets = insets == null ? new Insets(0, 0, 0, 0) : insets;
    }

    private int height(Container parent) {
        int h = 35;
        for (Component c : parent.getComponents()) {
            h = Math.max(h, c.getPreferredSize().height);
        }
        return h;
    }

    @Override
    public void layoutContainer(Container parent) {
        Component[] c = parent.getComponents();
        Insets in = parent.getInsets();
        int h = height(parent);
        int x = in.left + insets.left;
        int y = in.top + insets.top;
        int right = parent.getWidth() - in.right - insets.right;
        int labelWidth = c[0].getPreferredSize().width;
        int buttonWidth = c[2].getPreferredSize().width;
        c[0].setBounds(x, y, labelWidth, h);
        c[2].setBounds(right - buttonWidth, y + (h - c[2].getPreferredSize().height) / 2, buttonWidth,
                c[2].getPreferredSize().height);
        c[1].setBounds(x + labelWidth + GAP, y, Math.max(0, right - buttonWidth - GAP - x - labelWidth - GAP), h);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Component[] c = parent.getComponents();
        Insets in = parent.getInsets();
        int w = c[0].getPreferredSize().width + PREVIEW_WIDTH + c[2].getPreferredSize().width + 2 * GAP;
        return new Dimension(w + in.left + in.right + insets.left + insets.right,
                height(parent) + in.top + in.bottom + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }
}
