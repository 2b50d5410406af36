package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import com.tf.io.XFile;

/**
 * A replacement for the product's own folder dialog, made by {@link FileDialogFactory}.
 * Picks a folder with Swing's file chooser in folders-only mode.
 */
public class SwingDirectoryDialog implements IDirectoryDialog {
    private final Component owner;
    private final JFileChooser chooser = new JFileChooser();
    private File selected;

    /**
     * @param owner the window the dialog belongs to
     * @param title the dialog's title, or null
     */
    public SwingDirectoryDialog(Component owner, String title) {
        this.owner = owner;
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(title);
    }

    @Override
    public void setDirectory(String dir) {
        chooser.setCurrentDirectory(new File(dir));
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            selected = chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        }
    }

    @Override
    public String getDirectory() {
        return selected == null ? null : selected.getPath();
    }

    /** @return the folder picked, or null when the dialog was cancelled */
    public XFile getSelectedFile() {
        return selected == null ? null : new XFile(selected.getPath());
    }
}
