package com.tf.drawing;

/**
 * The drawing objects of a sheet.
 */
public interface IShapeList {
    /** @return the number of selected objects */
    int getSelectedCount();

    /** @return the selected objects */
    IShapeList getSelection();

    /** @param selected true to select every object of the list, false to deselect them */
    void setSelected(boolean selected);
}
