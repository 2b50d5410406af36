package com.tf.calc.doc.pivot;

import java.util.ArrayList;

/**
 * The data fields of a pivot table, in the order they are shown.
 */
public class PivotDataFields extends ArrayList<PivotValueFieldSettings> {
    private static final long serialVersionUID = 1L;
}
