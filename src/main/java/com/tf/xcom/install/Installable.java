package com.tf.xcom.install;

/**
 * Part of a plain stand-in for the installer and its progress runner, which live outside this program.
 * A feature that the installer runs once it is in place.
 */
public interface Installable {
    /** Runs the feature: shows the AutoCorrect options. */
    void runAutoCorrect();
}
