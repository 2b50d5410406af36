package com.tf.cvcalc.doc.formula;

/**
 * The kinds of formula token that {@link FormulaTokenReader} tells apart.
 */
public final class TokenTypes {
    /** Any token but a defined name. */
    public static final int OTHER = 0;
    /** A defined name. */
    public static final int NAME = 1;

    private TokenTypes() {
    }

    /**
     * @param token a token kind
     * @return true for a reference through a defined name
     */
    public static boolean isReference(int token) {
        return token == NAME;
    }
}
