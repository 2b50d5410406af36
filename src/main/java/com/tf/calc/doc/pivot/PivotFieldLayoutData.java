package com.tf.calc.doc.pivot;

/**
 * The fields of a pivot table's page, row and column axes taken together.
 */
public class PivotFieldLayoutData extends PivotFieldLayout {
}
