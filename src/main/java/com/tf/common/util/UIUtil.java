package com.tf.common.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

/**
 * Helpers for Swing windows.
 */
public final class UIUtil {
    private UIUtil() {
    }

    /**
     * Lets a listener hear the keys typed anywhere in a dialog: in the dialog and each of its controls.
     * @param dialog   the dialog
     * @param listener the listener
     */
    public static void registerKeyListener(JDialog dialog, KeyListener listener) {
        dialog.addKeyListener(listener);
        add(dialog.getContentPane(), listener);
    }

    private static void add(Component c, KeyListener listener) {
        c.addKeyListener(listener);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                add(child, listener);
            }
        }
    }

    /**
     * @param context the object that asks
     * @param path    the image's resource path
     * @return the icon, or null when there is no image at that path
     */
    public static javax.swing.Icon getIcon(Object context, String path) {
        java.awt.Image image = com.tf.common.awt.ImageLoader.getImage(path);
        return image == null ? null : new javax.swing.ImageIcon(image);
    }
}
