package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import com.tf.common.awt.GraphicsUtil;

/**
 * The middle part of a formula structure row: the value of the row's function call.
 */
public class FieldValuePanel extends JComponent {
    private final FieldRowPanel row;

    /** @param row the row it belongs to; a press on the panel selects the row */
    public FieldValuePanel(FieldRowPanel row) {
        this.row = row;
        addMouseListener(row);
    }

    /** @param expanded true when the row is expanded; the value is shown the same either way */
    public void setExpanded(boolean expanded) {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = GraphicsUtil.applyRenderingHints((Graphics2D) g);
        g2.setColor(Color.BLACK);
        g2.setFont(getFont());
        g2.drawString("= " + row.getFormulaBox().getFormula().getValueText(), 6, 14);
    }
}
