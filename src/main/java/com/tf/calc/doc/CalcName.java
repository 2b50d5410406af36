package com.tf.calc.doc;

import com.tf.cvcalc.doc.NameDefinition;

/**
 * A defined name of a book, marked while its change waits to be committed.
 */
public class CalcName extends NameDefinition {
    private boolean modified;
    private byte[] previousFormula;

    /**
     * @param name       the name
     * @param formula    the tokens of its formula
     * @param sheetIndex the sheet it belongs to, or -1 for the whole book
     */
    public CalcName(String name, byte[] formula, int sheetIndex) {
        super(name, formula, sheetIndex);
    }

    /** @param modified true while a change of the name waits to be committed */
    public void setModified(boolean modified) { this.modified = modified; }

    /** @return the formula the name had before its last change, or null */
    public byte[] getPreviousFormula() { return previousFormula; }

    /** @param formula the formula the name had before its change, or null */
    public void setPreviousFormula(byte[] formula) { previousFormula = formula; }

    /**
     * Makes a valid name from a label: blanks and other signs become "_", and a name that
     * would not start with a letter or "_" or would read as a cell gets a "_" first.
     * @param text a label
     * @return the name, or null for an empty label
     */
    public static String toValidName(String text) {
        String s = text == null ? "" : text.trim().replaceAll("[^\\p{L}\\p{Nd}_.]", "_");
        if (s.isEmpty()) {
            return null;
        }
        return CalcNameTable.isValidName(s) ? s : "_" + s;
    }
}
