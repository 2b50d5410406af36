package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out one field row in a fixed height of 20 px: the operator combo, then either one value
 * button or two value buttons split by a label.
 */
class FieldRowLayout implements LayoutManager {
    
    private int width = 0;
    private Dimension size;
    final FieldRowPanel panel;
    
    FieldRowLayout(FieldRowPanel panel, int width) {
        this.panel = panel;
        this.width = width;
        
        size = new Dimension(width, 20);
    }
    
    public void addLayoutComponent(String name, Component comp) {
    }

    public void layoutContainer(Container parent) {
        FieldRowPanel.getOperator(panel).setVisible(true);
        FieldRowPanel.getValue1Button(panel).setVisible(true);
        FieldRowPanel.getOperator(panel).setBounds(0, 0, FieldRowPanel.getComboWidth(panel), 20);
        
        // Value controls start 4 px to the right of the combo.
        int left = FieldRowPanel.getComboWidth(panel) + 4;
        int operator = FieldRowPanel.getOperator(panel).getSelectedIndex();
        // Each case below removes the space it uses from this width.
        int width = this.width - FieldRowPanel.getComboWidth(panel);
        switch (operator) {
        case 0: // operators that take two values
        case 1:
            FieldRowPanel.getValueLabel(panel).setVisible(true);
            FieldRowPanel.getValue2Button(panel).setVisible(true);
            width -= FieldRowPanel.getLabelWidth(panel);
            // Example: width 200, combo 60 and label 20 leave 120, so each button gets 60. With an
            // odd remainder, the extra pixel goes to the first button.
            int eachWidth = width / 2;
            FieldRowPanel.getValue1Button(panel).setBounds(left, 0, eachWidth + width % 2, 20);
            left += eachWidth;
            FieldRowPanel.getValueLabel(panel).setBounds(left, 0, FieldRowPanel.getLabelWidth(panel), 20);
            left += FieldRowPanel.getLabelWidth(panel);
            FieldRowPanel.getValue2Button(panel).setBounds(left, 0, eachWidth - 5, 20);
            break;
        default:
            FieldRowPanel.getValueLabel(panel).setVisible(false);
            FieldRowPanel.getValue2Button(panel).setVisible(false);
            FieldRowPanel.getValue1Button(panel).setBounds(left, 0, width - 5, 20);
            FieldRowPanel.getValue1Button(panel).repaint();
        }
    }

    /**
     * The minimum size is the same as the preferred size, so the row never shrinks below the width
     * it was built with.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(width, 20);
    }

    public void removeLayoutComponent(Component comp) {
    }
}
