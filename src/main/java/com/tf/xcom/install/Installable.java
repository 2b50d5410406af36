package com.tf.xcom.install;

/**
 * A feature that the installer runs once it is in place.
 */
public interface Installable {
    /** Runs the feature: shows the AutoCorrect options. */
    void runAutoCorrect();
}
