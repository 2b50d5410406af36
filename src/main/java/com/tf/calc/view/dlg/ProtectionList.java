/*
 * A JList that, while it has focus, draws a focus rectangle over the selected row, assuming rows
 * 15 px apart and 14 px high across the parent's width.
 */
package com.tf.calc.view.dlg;

import java.awt.Graphics;

import javax.swing.JList;

import com.tf.cvcalc.base.util.FocusRectPainter;

public class ProtectionList extends JList {

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (hasFocus()) {
            FocusRectPainter.drawFocusRect(g, 0, 15 * getSelectedIndex(), getParent().getWidth() - 1, 14, 2,
                    1);
        }
    }

}
