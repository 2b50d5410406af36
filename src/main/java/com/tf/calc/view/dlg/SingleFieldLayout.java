/*
 * Lays out a SingleFieldPanel's text button as one 20-pixel row, 4 pixels in from the left and
 * width - 5 wide, and reports the construction width by 20 as both minimum and preferred size.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class SingleFieldLayout implements LayoutManager {    

    int width = 0;
    private Dimension size;
    final SingleFieldPanel panel;

    SingleFieldLayout(SingleFieldPanel panel, int width) {
        this.panel = panel;
        this.width = width;
        
        size = new Dimension(width, 20);
    }
    
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * The parent's actual size is not consulted; only the construction width sets the bounds.
     */
    public void layoutContainer(Container parent) {
        SingleFieldPanel.getTextButton(panel).setVisible(true);
        SingleFieldPanel.getTextButton(panel).setBounds(4, 0, width - 5, 20);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size;
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size;
    }

    public void removeLayoutComponent(Component comp) {

    }
}
