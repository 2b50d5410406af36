package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A replacement for the product's own file dialog, made by {@link FileDialogFactory}.
 * A file dialog shown with Swing's file chooser.
 */
public class SwingFileDialog implements IFileDialog {
    private final Component parent;
    private final JFileChooser chooser = new JFileChooser();
    private int result = 1;

    /**
     * @param parent the window the dialog belongs to
     * @param title  the dialog's title
     */
    SwingFileDialog(Component parent, String title) {
        this.parent = parent;
        chooser.setDialogTitle(title);
    }

    @Override
    public void setFileFilters(Object[] filters, int selected) {
        chooser.setAcceptAllFileFilterUsed(false);
        for (Object f : filters) {
            chooser.addChoosableFileFilter((FileFilter) f);
        }
        chooser.setFileFilter((FileFilter) filters[selected]);
    }

    @Override
    public void setCurrentDirectory(String dir) {
        chooser.setCurrentDirectory(new File(dir));
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            result = chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? 0 : 1;
        }
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public String getFile() {
        return result == 0 ? chooser.getSelectedFile().getName() : null;
    }

    /** @return null: the whole path is {@link #getSelectedFile()} */
    @Override
    public String getDirectory() {
        return null;
    }

    /** @return the picked file */
    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }
}
