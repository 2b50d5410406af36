package com.tf.calc.view.dlg;

import com.tf.common.control.TFToggleButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The view that renders a pattern that can be chosen by the PatternChooser.
 */
class TabPageFormatCellsPattern$PatternButton extends TFToggleButton {
   
    private int patternIndex;
    private Rectangle bounds;
    final TabPageFormatCellsPattern owner;
    
    /**
     * Fixed 25x25 toggle button showing the pattern at patternIndex.
     */
    public TabPageFormatCellsPattern$PatternButton(TabPageFormatCellsPattern owner, int patternIndex) {
        super();
        
        this.owner = owner;
        this.patternIndex = patternIndex;
        bounds = new Rectangle();
        setPreferredSize(new Dimension(25, 25));
        setMaximumSize(new Dimension(25, 25));
    }
    
    public int getPatternIndex() {
        return patternIndex;
    }
    
    /**
     * 2-pixel inset on every side: a 25x25 button draws a 21x21 pattern at (2,2). Always black on
     * white, whatever colors are chosen.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        int x = 2;
        int y = 2;
        int w = getWidth() - x - x;
        int h = getHeight() - y - x;
        bounds.setBounds(x, y, w, h);
        owner.paintPattern(g2, Color.black, Color.white, patternIndex, bounds);
    }
}
