package com.tf.calc.view.dlg;

/**
 * A dialog that picks references on the sheet: the book view collapses it while the mouse
 * picks and restores it after.
 */
public interface DialogController {
    /** Makes the dialog's own sheet active again. */
    void reset();

    /** Restores the dialog from its reference bar after a pick. */
    void repaintView();

    /** @param confirmed true when the bar stays until its button is pressed; false while a drag picks */
    void setModified(boolean confirmed);

    /** @param sheetIndex the sheet whose tab was clicked while picking */
    void selectTab(int sheetIndex);
}
