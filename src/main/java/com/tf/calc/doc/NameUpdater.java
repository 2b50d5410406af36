package com.tf.calc.doc;

import java.util.List;

import com.tf.calc.doc.exception.NameUpdateException;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Brings the formulas of a book up to date with its changed names.
 */
public class NameUpdater {
    private final CalcDocument book;

    /** @param book the book */
    public NameUpdater(CalcDocument book) {
        this.book = book;
    }

    /** @param name a name whose formula is about to change: it is marked for the commit, its formula kept for undo */
    public void prepareChange(CalcName name) {
        name.setModified(true);
        name.setPreviousFormula(name.getFormula());
    }

    /**
     * Recalculates the book with the changed names and clears their marks.
     * @param names the changed names
     * @param hint  not used
     * @throws NameUpdateException when the book cannot be recalculated
     */
    public void commit(List<?> names, Object hint) throws NameUpdateException {
        try {
            book.recalc();
        } catch (StackOverflowError e) {
            throw new NameUpdateException("A name refers to itself");
        }
        for (Object n : names) {
            ((CalcName) n).setModified(false);
        }
    }
}
