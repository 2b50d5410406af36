package com.tf.calc.doc.exception;

/**
 * A sort that ran but whose result the user is asked to keep; the message is a string-table key.
 */
public class SortConfirmException extends Exception {
    /** @param key the string-table key of the question */
    public SortConfirmException(String key) {
        super(key);
    }
}
