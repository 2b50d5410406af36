/*
 * Draws the Border tab's preview and turns clicks on it into border button clicks. Each paint
 * rebuilds the BorderElement lines from the current size, adding the inside lines only when the
 * owner reports the selection as not uniform that way, then draws corner marks and each line. A
 * press clicks the button of the nearest line whose button is enabled, when that line lies within
 * MARGIN pixels.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The preview of the Border tab: one cell, or a block of two by two when inside borders are
 * possible, with its borders drawn. A click toggles the border nearest to it.
 */
class BorderPreviewPanel extends JPanel {
    private static final int MARGIN = 12;
    private final TabPageFormatCellsBorder owner;
    private final List<BorderElement> elements = new ArrayList<>();

    /** @param owner the border tab */
    BorderPreviewPanel(TabPageFormatCellsBorder owner) {
        this.owner = owner;
        setBackground(Color.white);
        setPreferredSize(new Dimension(150, 110));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                BorderElement nearest = null;
                for (BorderElement b : elements) {
                    // Lines with disabled buttons are skipped, and the strict comparison keeps the
                    // earlier line on a tie.
                    if (owner.getBorderButtons()[b.getStyle()].isEnabled()
                            && (nearest == null || b.distanceTo(e.getX(), e.getY()) < nearest.distanceTo(e.getX(), e.getY()))) {
                        nearest = b;
                    }
                }
                // A press 20 pixels from every enabled line does nothing, since 20 is not under
                // the 12-pixel margin.
                if (nearest != null && nearest.distanceTo(e.getX(), e.getY()) < MARGIN) {
                    // doClick runs the button's action listeners as a real press would.
                    owner.getBorderButtons()[nearest.getStyle()].doClick();
                }
            }
        });
    }

    /** Lays the border lines out again for the selection's inside borders and repaints. */
    void refresh() {
        // The lines are rebuilt in paintComponent, so a repaint is enough.
        repaint();
    }

    private void layoutElements() {
        elements.clear();
        int x1 = MARGIN;
        int y1 = MARGIN;
        int x2 = getWidth() - MARGIN;
        int y2 = getHeight() - MARGIN;
        // At the preferred 150 by 110 the box spans 12 to 138 by 12 to 98, so the inside lines
        // fall at x 75 and y 55.
        int xm = (x1 + x2) / 2;
        int ym = (y1 + y2) / 2;
        elements.add(new BorderElement(owner, x1, y1, x2, y1, TabPageFormatCellsBorder.BORDER_TOP));
        elements.add(new BorderElement(owner, x1, y2, x2, y2, TabPageFormatCellsBorder.BORDER_BOTTOM));
        elements.add(new BorderElement(owner, x1, y1, x1, y2, TabPageFormatCellsBorder.BORDER_LEFT));
        elements.add(new BorderElement(owner, x2, y1, x2, y2, TabPageFormatCellsBorder.BORDER_RIGHT));
        if (!owner.isUniformHorizontal()) {
            elements.add(new BorderElement(owner, x1, ym, x2, ym, TabPageFormatCellsBorder.BORDER_INSIDE_H));
        }
        if (!owner.isUniformVertical()) {
            elements.add(new BorderElement(owner, xm, y1, xm, y2, TabPageFormatCellsBorder.BORDER_INSIDE_V));
        }
        elements.add(new BorderElement(owner, x1, y2, x2, y1, TabPageFormatCellsBorder.BORDER_DIAG_UP));
        elements.add(new BorderElement(owner, x1, y1, x2, y2, TabPageFormatCellsBorder.BORDER_DIAG_DOWN));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The mouse listener hit-tests against the lines built by the last paint.
        layoutElements();
        g.setColor(Color.lightGray);
        // i 0 and 2 take the left edge, i 0 and 1 the top; each mark is a cross with a 2-pixel gap
        // around the corner.
        for (int i = 0; i < 4; i++) {
            int x = i % 2 == 0 ? MARGIN : getWidth() - MARGIN;
            int y = i < 2 ? MARGIN : getHeight() - MARGIN;
            g.drawLine(x - 5, y, x - 2, y);
            g.drawLine(x + 2, y, x + 5, y);
            g.drawLine(x, y - 5, x, y - 2);
            g.drawLine(x, y + 2, x, y + 5);
        }
        for (BorderElement b : elements) {
            b.draw(g);
        }
    }
}
