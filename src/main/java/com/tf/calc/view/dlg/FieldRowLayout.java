/*
 * Layout manager for a CellValueIsPanel row. The operator combo sits at the left, and the selected
 * operator decides what fills the rest: either one value button, or two buttons with a label
 * between them. Every control is 20 pixels high, and the width given at construction is the row's
 * whole width.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class FieldRowLayout implements LayoutManager {
    
    private int width = 0;
    private Dimension size;
    final CellValueIsPanel panel;
    
    FieldRowLayout(CellValueIsPanel panel, int width) {
        this.panel = panel;
        this.width = width;
        
        size = new Dimension(width, 20);
    }
    
    public void addLayoutComponent(String name, Component comp) {
    }

    public void layoutContainer(Container parent) {
        CellValueIsPanel.getOperatorCombo(panel).setVisible(true);
        CellValueIsPanel.getValue1Button(panel).setVisible(true);
        CellValueIsPanel.getOperatorCombo(panel).setBounds(0, 0, CellValueIsPanel.getComboWidth(panel), 20);
        
        int left = CellValueIsPanel.getComboWidth(panel) + 4;
        int operator = CellValueIsPanel.getOperatorCombo(panel).getSelectedIndex();
        int width = this.width - CellValueIsPanel.getComboWidth(panel);
        switch (operator) {
        case 0: // operators that take two values
        case 1:
            CellValueIsPanel.getValueLabel(panel).setVisible(true);
            CellValueIsPanel.getValue2Button(panel).setVisible(true);
            width -= CellValueIsPanel.getLabelWidth(panel);
            // The odd pixel goes to the first button. E.g. width 200, combo 60, label 21: 140 - 21
            // = 119, so button 1 is 60 wide at 64, the label sits at 124 and button 2 is 54 wide
            // at 145.
            int eachWidth = width / 2;
            CellValueIsPanel.getValue1Button(panel).setBounds(left, 0, eachWidth + width % 2, 20);
            left += eachWidth + width % 2;
            CellValueIsPanel.getValueLabel(panel).setBounds(left, 0, CellValueIsPanel.getLabelWidth(panel), 20);
            left += CellValueIsPanel.getLabelWidth(panel);
            CellValueIsPanel.getValue2Button(panel).setBounds(left, 0, eachWidth - 5, 20);
            break;
        default:
            // The label and second button are hidden again here, since an earlier two-value layout
            // may have left them visible.
            CellValueIsPanel.getValueLabel(panel).setVisible(false);
            CellValueIsPanel.getValue2Button(panel).setVisible(false);
            CellValueIsPanel.getValue1Button(panel).setBounds(left, 0, width - 5, 20);
            CellValueIsPanel.getValue1Button(panel).repaint();
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(width, 20);
    }

    public void removeLayoutComponent(Component comp) {
    }
}
