package com.tf.calc.doc.pivot;

import java.util.ArrayList;

/**
 * The pivot tables of a book.
 */
public class PivotFieldCollection extends ArrayList<PivotFieldContainer> {
    private static final long serialVersionUID = 1L;
}
