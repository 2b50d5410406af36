package com.tf.calc.doc.exception;

/**
 * Thrown when a change would break a pivot table.
 */
public class PivotException extends Exception {
    /** @param code 3: the table has nothing to sort by */
    public PivotException(byte code) {
        super("ID_MSG_PIVOT_CANNOT_SORT");
    }

    /** @param message what would break */
    public PivotException(String message) {
        super(message);
    }
}
