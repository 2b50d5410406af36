package com.tf.cvcalc.view;

/**
 * The file types a book is saved as: each a display name and an extension.
 */
public final class SaveTypes {
    /** The first type: a workbook. */
    public static final String[] PRIMARY_SAVE_TYPE = {"Workbook", "xls"};
    /** The second type: a template. */
    public static final String[] SECONDARY_SAVE_TYPE = {"Template", "xlt"};

    private SaveTypes() {
    }
}
