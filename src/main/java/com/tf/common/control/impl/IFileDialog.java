package com.tf.common.control.impl;

/**
 * A modal dialog that picks a file.
 */
public interface IFileDialog {
    /**
     * @param filters  the file filters offered
     * @param selected the index of the one chosen first
     */
    void setFileFilters(Object[] filters, int selected);

    /** @param dir the folder shown first */
    void setCurrentDirectory(String dir);

    /** @param visible true to show the dialog and wait until it is closed */
    void setVisible(boolean visible);

    /** @return 0 when a file was picked */
    int getResult();

    /** @return the picked file's name, or null */
    String getFile();

    /** @return the picked file's folder ending with a separator, or null when {@link #getFile()} is not relative to one */
    String getDirectory();
}
