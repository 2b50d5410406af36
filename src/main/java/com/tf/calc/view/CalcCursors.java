package com.tf.calc.view;

import java.awt.Cursor;

/**
 * The cursors of the sheet views and the field list.
 */
public final class CalcCursors {
    /** The plain arrow. */
    public static final Cursor NORMAL = Cursor.getDefaultCursor();
    /** Over something that can be dragged. */
    public static final Cursor DRAG = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

    private CalcCursors() {
    }
}
