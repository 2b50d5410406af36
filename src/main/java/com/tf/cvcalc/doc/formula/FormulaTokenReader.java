package com.tf.cvcalc.doc.formula;

import java.nio.charset.StandardCharsets;

import com.tf.calc.doc.CalcNameTable;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.NameDefinition;

/**
 * Reads a formula's tokens: whether the whole formula is one defined name, and which.
 */
public class FormulaTokenReader {
    private int token = TokenTypes.OTHER;
    private int index = -1;

    /**
     * @param book   the book whose names the formula may use
     * @param tokens the formula's tokens
     */
    public FormulaTokenReader(CalcDocument book, byte[] tokens) {
        CalcNameTable names = book.getNameTable();
        NameDefinition name = names.lookupName(new String(tokens, StandardCharsets.UTF_8).trim());
        for (int i = 0; name != null && i < names.getNameCount(); i++) {
            if (names.getName(i) == name) {
                token = TokenTypes.NAME;
                index = i;
            }
        }
    }

    /** @return the token's kind, one of {@link TokenTypes} */
    public int getToken() {
        return token;
    }

    /** @return the index of the name in the book's name table, or -1 */
    public int getIndex() {
        return index;
    }
}
