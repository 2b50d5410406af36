package com.tf.calc.view;

import java.util.List;

import com.tf.calc.ctrl.pivot.PivotLayout;
import com.tf.calc.doc.pivot.PivotAxisItem;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;

/**
 * Where a cell is in a pivot table: the page area, a field name, a row or column label, or the data.
 */
public class PivotDialogController {
    private final PivotFieldContainer pivot;
    private int locationType = -1;
    private byte axis = -1;
    private int field = -1;
    private int position = -1;
    private boolean onItem;
    private int[] path = new int[0];
    private int rowItem = -1;
    private int columnItem = -1;

    /**
     * @param pivot the table the cell is in, or null
     * @param row   the cell's row
     * @param col   the cell's column
     */
    public PivotDialogController(PivotFieldContainer pivot, int row, int col) {
        this.pivot = pivot;
        if (pivot == null || !pivot.getLayout().getRange().contains(row, col)) {
            return;
        }
        PivotLayout layout = pivot.getLayout();
        int r0 = pivot.getLocation().getFirstRow();
        int c0 = pivot.getLocation().getFirstColumn();
        PivotFieldLayout page = pivot.getFieldLayout(PivotFieldContainer.PAGE);
        PivotFieldLayout cols = pivot.getFieldLayout(PivotFieldContainer.COLUMN);
        int top = layout.getHeaderRow();
        int body = layout.getBodyTop();
        int left = layout.getDataLeft();
        locationType = 2;
        if (row < r0 + page.size()) {
            at(PivotFieldContainer.PAGE, row - r0);
        } else if (row >= body || row > top && col >= left && cols.size() > 0) {
            boolean down = row >= body;
            rowItem = down ? row - body : -1;
            columnItem = col >= left ? col - left : -1;
            locationType = down && col >= left ? 0 : 1;
            if (locationType == 1) {
                byte a = down ? PivotFieldContainer.ROW : PivotFieldContainer.COLUMN;
                List<PivotAxisItem> items = pivot.getFieldLayout(a).getItems();
                int index = down ? rowItem : columnItem;
                int level = down ? col - c0 : row - top - 1;
                if (index < items.size()) {
                    PivotAxisItem item = items.get(index);
                    path = item.getPath();
                    onItem = !item.isTotal() && level <= item.getItemIndex();
                    at(a, Math.min(level, item.isTotal() ? 0 : item.getItemIndex()));
                }
            }
        } else if (row == top && col >= left && cols.size() > 0) {
            at(PivotFieldContainer.COLUMN, col - left);
        } else if (row == body - 1 && col < left) {
            at(PivotFieldContainer.ROW, col - c0);
        }
    }

    private void at(byte a, int pos) {
        PivotFieldLayout l = pivot.getFieldLayout(a);
        axis = a;
        if (pos >= 0 && pos < l.size() && l.getItemIndex(pos) != PivotFieldLayout.DATA_FIELD) {
            position = pos;
            field = l.getItemIndex(pos);
        }
    }

    /** @return -1 outside a table, 0 on the data, 1 on a row or column label, 2 on a field name or the page area */
    public int getLocationType() {
        return locationType;
    }

    /** @return true on the label of an item */
    public boolean isOnItem() {
        return onItem;
    }

    /** @return the axis of the field at the cell, or -1 */
    public byte getAxis() {
        return axis;
    }

    /** @return the axis of the field at the cell, {@link PivotFieldContainer#PAGE} (0) in the page area */
    public int getAxisType() {
        return axis;
    }

    /** @return the place on its axis of the field at the cell, or -1 */
    public int getFieldPosition() {
        return position;
    }

    /** @return the index of the field at the cell, or -1 */
    public int getSelectedFieldIndex() {
        return field;
    }

    /** @return false on an item: its details are shown for it alone; true on a field name */
    public boolean isShowAll() {
        return !onItem;
    }

    /** @return the item positions of the label at the cell, outermost field first */
    public int[] getPageItemIndexes() {
        return path;
    }

    /** @return the row label of the cell, an index into the row axis's labels, or -1 */
    public int getRowItemIndex() {
        return rowItem;
    }

    /** @return the column label of the cell, an index into the column axis's labels, or -1 */
    public int getColumnItemIndex() {
        return columnItem;
    }

    /** @return the table, or null outside one */
    public PivotFieldContainer getPivotTable() {
        return locationType < 0 ? null : pivot;
    }
}
