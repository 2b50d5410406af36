package com.tf.calc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.function.BiFunction;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * A highlight of blocks over a sheet, drawn by the book view's overlay until the next click.
 */
public class SelectionHighlight {
    private static final Color FILL = new Color(0xFF, 0xC0, 0x00, 0x40);
    private final CalcSheet sheet;
    private final CellSelection selection;

    /**
     * @param sheet     the sheet
     * @param selection the blocks
     * @param style     the kind of highlight; 0 is the only one
     */
    public SelectionHighlight(CalcSheet sheet, CellSelection selection, int style) {
        this.sheet = sheet;
        this.selection = selection;
    }

    /**
     * Draws the highlight when its sheet is shown.
     * @param g      the graphics of the grid
     * @param shown  the sheet shown
     * @param bounds the bounds of a cell (row, column)
     */
    void paint(Graphics g, CalcSheet shown, BiFunction<Integer, Integer, Rectangle> bounds) {
        if (shown != sheet) {
            return;
        }
        g.setColor(FILL);
        for (int i = 0; i < selection.getRangeCount(); i++) {
            CellData r = selection.getRange(i);
            Rectangle b = bounds.apply(r.getFirstRow(), r.getFirstColumn()).union(bounds.apply(r.getLastRow(), r.getLastColumn()));
            g.fillRect(b.x, b.y, b.width, b.height);
        }
    }
}
