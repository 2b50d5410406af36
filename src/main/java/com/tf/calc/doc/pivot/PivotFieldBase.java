package com.tf.calc.doc.pivot;

/**
 * A field of a pivot table as the dialogs see it: something with a name.
 */
public abstract class PivotFieldBase {
    /** @return the field name */
    public abstract String getName();
}
