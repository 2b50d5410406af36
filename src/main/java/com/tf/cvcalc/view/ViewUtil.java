package com.tf.cvcalc.view;

/**
 * Small helpers of the views.
 */
public final class ViewUtil {
    /** The property a view fires when its selection changes. */
    public static final String SELECTION = "selection";

    private ViewUtil() {
    }

    /**
     * @param value a property value, or null
     * @return its text; null gives ""
     */
    public static String toText(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * @param name a property name
     * @return true when it tells of a change of the sheet's selection
     */
    public static boolean isSelectionProperty(String name) {
        return SELECTION.equals(name);
    }
}
