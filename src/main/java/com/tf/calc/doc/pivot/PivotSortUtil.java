package com.tf.calc.doc.pivot;

/**
 * Names for the sort of a pivot table.
 */
public final class PivotSortUtil {
    private PivotSortUtil() {
    }

    /**
     * @param pivot a table
     * @return the name a sort of a total of the whole table goes by: the table's name
     */
    public static String getFieldName(PivotFieldContainer pivot) {
        return pivot.getName();
    }
}
