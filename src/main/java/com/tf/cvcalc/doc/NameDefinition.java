package com.tf.cvcalc.doc;

/**
 * A defined name: its text, the tokens of the formula it stands for and its scope.
 */
public class NameDefinition {
    private final String name;
    private byte[] formula;
    private int sheetIndex;

    /**
     * @param name       the name
     * @param formula    the tokens of its formula
     * @param sheetIndex the sheet it belongs to, or -1 for the whole book
     */
    public NameDefinition(String name, byte[] formula, int sheetIndex) {
        this.name = name;
        this.formula = formula;
        this.sheetIndex = sheetIndex;
    }

    /** @return the name */
    public String getName() { return name; }

    /** @return the tokens of the formula */
    public byte[] getFormula() { return formula; }

    /** @param formula the tokens of the new formula */
    public void setFormula(byte[] formula) { this.formula = formula; }

    /** @return the sheet the name belongs to, or -1 for the whole book */
    public int getSheetIndex() { return sheetIndex; }

    /** @param global true to make the name the book's, no sheet's */
    public void setGlobal(boolean global) {
        if (global) {
            sheetIndex = -1;
        }
    }
}
