package com.tf.cvcalc.view;

/**
 * Small helpers of the views.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * @param value a property value, or null
     * @return its text; null gives ""
     */
    public static String toText(Object value) {
        return value == null ? "" : value.toString();
    }
}
