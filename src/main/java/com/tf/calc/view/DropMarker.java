package com.tf.calc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.function.BiFunction;

import com.tf.cvcalc.doc.CellData;

/**
 * Shows on the sheet where a field dragged from the PivotTable Field List would go: a line before a column or a
 * row of the range, or a frame around the whole range.
 */
public class DropMarker {
    private static final Color COLOR = new Color(0x2050C0);
    private final CellData range = new CellData(0, 0);
    private boolean active;
    private boolean vertical;
    private boolean shifted;

    /** @return true while the marker shows */
    public boolean isActive() {
        return active;
    }

    /** @param active true to show the marker */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** @param mode 0 to hide the marker */
    public void setMode(byte mode) {
        active &= mode != 0;
    }

    /** @param vertical true for a line left of the range's column, false for one above its row */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /** @param shifted true for a line between cells, false for a frame around the range */
    public void setShifted(boolean shifted) {
        this.shifted = shifted;
    }

    /** @return the cells the marker is at, which the drag changes in place */
    public CellData getRange() {
        return range;
    }

    /**
     * Paints the marker while it is active.
     * @param g      the graphics of the grid
     * @param bounds the bounds of a cell by row and column
     */
    void paint(Graphics g, BiFunction<Integer, Integer, Rectangle> bounds) {
        if (!active) {
            return;
        }
        Rectangle b = bounds.apply(range.getFirstRow(), range.getFirstColumn())
                .union(bounds.apply(range.getLastRow(), range.getLastColumn()));
        g.setColor(COLOR);
        if (!shifted) {
            g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
            g.drawRect(b.x + 1, b.y + 1, b.width - 3, b.height - 3);
        } else if (vertical) {
            g.fillRect(b.x - 1, b.y, 3, b.height);
        } else {
            g.fillRect(b.x, b.y - 1, b.width, 3);
        }
    }
}
