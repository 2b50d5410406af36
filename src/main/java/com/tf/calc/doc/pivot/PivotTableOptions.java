package com.tf.calc.doc.pivot;

/**
 * The options of a pivot table.
 */
public class PivotTableOptions {
    /** @return the options a new pivot table starts with */
    public static PivotTableOptions createDefault() {
        return new PivotTableOptions();
    }
}
