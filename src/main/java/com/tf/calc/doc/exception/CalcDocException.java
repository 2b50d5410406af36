package com.tf.calc.doc.exception;

/**
 * A change to the document that cannot be made; the message is the key of the text that tells why.
 */
public class CalcDocException extends Exception {
    /** @param key the message key */
    public CalcDocException(String key) {
        super(key);
    }
}
