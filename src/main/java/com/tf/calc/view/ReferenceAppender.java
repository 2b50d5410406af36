package com.tf.calc.view;

import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;

/**
 * Writes picked single cells for views that name them otherwise than by reference.
 */
public final class ReferenceAppender {
    private ReferenceAppender() {
    }

    /**
     * @param book       the book
     * @param buffer     the text to append to
     * @param firstSheet the first sheet of the pick
     * @param lastSheet  the last sheet of the pick
     * @param cell       the picked cell
     * @return false: cells are written as plain references, see {@link CalcBookView#usesReferenceAppender()}
     */
    public static boolean append(CalcDocument book, StringBuilder buffer, int firstSheet, int lastSheet, CellData cell) {
        return false;
    }
}
