package com.tf.common.control.impl;

/**
 * A modal dialog that picks a folder.
 */
public interface IDirectoryDialog {
    /** @param dir the folder the dialog starts in */
    void setDirectory(String dir);

    /** @param visible true shows the dialog until a folder is picked or the dialog is cancelled */
    void setVisible(boolean visible);

    /** @return the folder picked, or null */
    String getDirectory();
}
