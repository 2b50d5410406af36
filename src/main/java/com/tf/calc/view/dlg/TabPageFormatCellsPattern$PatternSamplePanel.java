package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Shows a sample of the selected pattern in the selected colors.
 */
class TabPageFormatCellsPattern$PatternSamplePanel extends JPanel {
    
    private Rectangle bounds;
    final TabPageFormatCellsPattern owner;
    
    public TabPageFormatCellsPattern$PatternSamplePanel(TabPageFormatCellsPattern owner) {
        super();

        this.owner = owner;
        bounds = new Rectangle();
    }
    
    /**
     * 9-pixel margin on the left, right and bottom, none at top: a 200x60 panel fills 182x51 at
     * (9,0). Colors are looked up on each paint from the chooser indices, so a repaint shows the
     * current choices.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        int x = 9;
        int y = 0;
        int w = getWidth() - x - x;
        int h = getHeight() - y - 9;
        
        bounds.setBounds(x, y, w, h);
        
        Color foreground = TabPageFormatCellsPattern.getFormatInfo(owner).getColor((byte) TabPageFormatCellsPattern.getForegroundChooser(owner).getColorIndex());
        Color background = TabPageFormatCellsPattern.getFormatInfo(owner).getColor((byte) TabPageFormatCellsPattern.getBackgroundChooser(owner).getColorIndex());
        
        owner.paintPattern(g2, foreground, background, TabPageFormatCellsPattern.getPatternChooser(owner).getSelectedPattern(), bounds);
    }
}
