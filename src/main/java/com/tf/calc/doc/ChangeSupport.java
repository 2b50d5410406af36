package com.tf.calc.doc;

import com.tf.calc.doc.exception.CalcException;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Tells a book that cells of one of its sheets were changed, so that the formulas reading them follow.
 */
public class ChangeSupport {
    private final CalcDocument book;

    /** @param book the book told of changes */
    ChangeSupport(CalcDocument book) {
        this.book = book;
    }

    /**
     * Recalculates the book after cells changed.
     * @param cells the changed cells
     * @throws CalcException when the book cannot take the change
     */
    public void fireCellsChanged(CellSelection cells) throws CalcException {
        book.recalc();
    }
}
