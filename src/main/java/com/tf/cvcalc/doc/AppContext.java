package com.tf.cvcalc.doc;

/**
 * The running application, reachable from anywhere through {@link #getInstance()}.
 */
public abstract class AppContext {
    private static AppContext instance;

    /** Registers this object as the running application. */
    protected AppContext() {
        instance = this;
    }

    /** @return the running application */
    public static AppContext getInstance() {
        return instance;
    }
}
