package com.tf.xcom.install;

import javax.swing.JFrame;

/**
 * Part of a plain stand-in for the installer and its progress runner, which live outside this program.
 * Runs features that ship with the program.
 */
public final class Installer {
    private Installer() {
    }

    /**
     * Runs a feature; the features all ship with the program, so nothing is left to install.
     * @param item  the feature
     * @param owner the window it runs for, or null
     */
    public static void install(Installable item, JFrame owner) {
        item.runAutoCorrect();
    }
}
