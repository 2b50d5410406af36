package com.tf.cvcalc.doc;

/**
 * The running application, reachable from anywhere through {@link #getInstance()}.
 */
public abstract class AppContext {
    private static AppContext instance;
    private final java.util.Map<String, Object> properties = new java.util.HashMap<>();

    /** Registers this object as the running application. */
    protected AppContext() {
        instance = this;
    }

    /** @return the running application */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Keeps a value for the rest of the run.
     * @param key   the value's name, such as "OptionDlgTabIndex"
     * @param value the value
     */
    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    /**
     * @param key the value's name
     * @return the value kept under it, or null
     */
    public Object getProperty(String key) {
        return properties.get(key);
    }
}
