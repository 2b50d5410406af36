package com.tf.cvcalc.doc;

/**
 * Rules of defined names.
 */
public final class NameUtil {
    /** The built-in names that belong to a sheet. */
    private static final String[] RESERVED = {"Print_Area", "Print_Titles", "Criteria", "Extract", "Database",
        "Consolidate_Area", "Sheet_Title"};

    private NameUtil() {
    }

    /**
     * @param name a name
     * @return true for a built-in name, which is always a sheet's
     */
    public static boolean isReservedName(String name) {
        for (String r : RESERVED) {
            if (r.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
