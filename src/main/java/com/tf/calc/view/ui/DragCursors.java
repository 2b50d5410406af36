package com.tf.calc.view.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DragSource;
import java.awt.image.BufferedImage;

/**
 * The cursors of a pivot field dragged from the PivotTable Field List: an arrow with a small table whose column
 * labels, row labels, values or report filter are marked, a cross for removing the field, and no-drop.
 */
public final class DragCursors {
    private static final Cursor[] CURSORS = new Cursor[5];

    private DragCursors() {
    }

    /** @return the cursor over the column labels */
    public static Cursor getColumnAreaCursor() {
        return get(0);
    }

    /** @return the cursor over the row labels */
    public static Cursor getRowAreaCursor() {
        return get(1);
    }

    /** @return the cursor over the values */
    public static Cursor getDataAreaCursor() {
        return get(2);
    }

    /** @return the cursor over the report filter */
    public static Cursor getPageAreaCursor() {
        return get(3);
    }

    /** @return the cursor where a field dropped is taken out of the report */
    public static Cursor getRemoveCursor() {
        return get(4);
    }

    /** @return the cursor where the field cannot go */
    public static Cursor getNoDropCursor() {
        return DragSource.DefaultMoveNoDrop;
    }

    private static synchronized Cursor get(int kind) {
        if (CURSORS[kind] == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension size = tk.getBestCursorSize(32, 32);
            if (size.width < 32 || size.height < 32) {
                return DragSource.DefaultMoveDrop;
            }
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            int[] xs = {0, 0, 4, 7, 9, 6, 11};
            int[] ys = {0, 15, 11, 17, 16, 10, 10};
            g.setColor(Color.WHITE);
            g.fillPolygon(xs, ys, xs.length);
            g.setColor(Color.BLACK);
            g.drawPolygon(xs, ys, xs.length);
            if (kind == 4) {
                g.setColor(Color.RED);
                g.setStroke(new BasicStroke(3));
                g.drawLine(14, 14, 26, 26);
                g.drawLine(26, 14, 14, 26);
            } else {
                g.setColor(Color.WHITE);
                g.fillRect(12, 14, 18, 15);
                g.setColor(new Color(0x2050C0));
                if (kind == 0) {
                    g.fillRect(18, 14, 12, 5);
                } else if (kind == 1) {
                    g.fillRect(12, 19, 6, 10);
                } else if (kind == 2) {
                    g.fillRect(18, 19, 12, 10);
                } else {
                    g.fillRect(12, 10, 12, 3);
                }
                g.setColor(Color.DARK_GRAY);
                g.drawRect(12, 14, 18, 15);
                g.drawLine(18, 14, 18, 29);
                g.drawLine(12, 19, 30, 19);
            }
            g.dispose();
            CURSORS[kind] = tk.createCustomCursor(image, new Point(0, 0), "pivotDrag" + kind);
        }
        return CURSORS[kind];
    }
}
