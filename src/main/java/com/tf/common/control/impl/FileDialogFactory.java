package com.tf.common.control.impl;

import java.awt.Component;

/**
 * A replacement for the product's own file dialogs: they are Swing's file choosers here.
 * Makes the program's file dialogs.
 */
public final class FileDialogFactory {
    private FileDialogFactory() {
    }

    /**
     * @param owner   the window the dialog belongs to
     * @param title   the dialog's title, or null
     * @param modal   true for a modal dialog; Swing's chooser always is
     * @param options the kind of dialog; Swing's chooser needs none
     * @return a dialog that picks a folder
     */
    public static IDirectoryDialog createDirectoryDialog(Component owner, String title, boolean modal, int options) {
        return new SwingDirectoryDialog(owner, title);
    }

    /**
     * @param parent the window the dialog belongs to
     * @param title  the dialog's title
     * @param mode   0 to open a file
     * @param files  1 to pick one file
     * @return the dialog
     */
    public static IFileDialog createFileDialog(Component parent, String title, int mode, int files) {
        return new SwingFileDialog(parent, title);
    }
}
