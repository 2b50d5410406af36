package com.tf.cvcalc.base.format;

/**
 * A tab of the Format Cells dialog.
 */
public interface CellFormatTab {
    /** @return true when the user changed a value of the tab */
    boolean hasChanges();

    /** Runs when the dialog closes. */
    void onDismiss();

    /** Runs when the tab's values are cleared. */
    void onReset();
}
