package com.tf.calc.view.dlg;

import com.tf.calc.doc.pivot.PivotField;

/**
 * A row of the field chooser: a field of the pivot table, ticked while the field is in the layout.
 */
public class CheckableItem extends PivotFieldListItem {
    private final PivotField field;
    private boolean checked;

    /**
     * @param index the field index
     * @param field the field
     */
    public CheckableItem(int index, PivotField field) {
        super(index);
        this.field = field;
    }

    /** @return true while the field is in the layout */
    public boolean isChecked() {
        return checked;
    }

    /** @param checked the tick */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** @return true when the field may be dragged to an area */
    public boolean isDraggable() {
        return field.isMovable();
    }

    /** @return true: the items of each field may be filtered */
    public boolean isFilterable() {
        return true;
    }

    /** @return true when the field's filter hides some of its items */
    public boolean isFiltered() {
        return field.isFiltered();
    }

    @Override
    public String getDisplayName() {
        return field.getName();
    }
}
