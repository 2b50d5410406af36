package com.tf.cvcalc.doc.util;

/**
 * Rules of sheet names in references.
 */
public final class SheetNameUtil {
    private SheetNameUtil() {
    }

    /**
     * @param name a sheet name, or a span "First:Last"
     * @return true when it must stand in quotes before "!"
     */
    public static boolean needsQuotes(String name) {
        return !name.matches("[A-Za-z_][A-Za-z0-9_.]*(:[A-Za-z_][A-Za-z0-9_.]*)?");
    }
}
