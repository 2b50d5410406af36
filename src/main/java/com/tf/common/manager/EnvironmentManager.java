package com.tf.common.manager;

/**
 * Facts about the edition and place the program runs in.
 */
public final class EnvironmentManager {
    private EnvironmentManager() {
    }

    /** @return true for the lite edition; this desktop program is the full one */
    public static boolean isLiteMode() {
        return false;
    }
}
