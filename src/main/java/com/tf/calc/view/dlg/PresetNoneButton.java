package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button that removes the outline and inside borders of the selection.
 */
class PresetNoneButton extends PresetButton implements ActionListener {

    /** @param owner the border tab */
    PresetNoneButton(TabPageFormatCellsBorder owner) {
        super(owner);
        addActionListener(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawDotPattern(g, 6, 3, Color.gray);
    }

    /** Clears the top, inside, bottom, left and right borders; the diagonals stay. */
    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < 7; i++) {
            if (i != TabPageFormatCellsBorder.BORDER_DIAG_UP) {
                owner.getStyles()[i] = 0;
                owner.getColors()[i] = 0;
                owner.getBorderButtons()[i].setSelected(false);
            }
        }
        owner.getPreviewPanel().repaint();
    }
}
