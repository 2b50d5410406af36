package com.tf.calc.doc.exception;

/**
 * A sort that cannot run; the message names why: "MULTIPLE_SELECTION", "NO_LIST" or "INVALID_MERGED_CELL".
 */
public class SortException extends Exception {
    /** @param reason why the sort cannot run */
    public SortException(String reason) {
        super(reason);
    }
}
