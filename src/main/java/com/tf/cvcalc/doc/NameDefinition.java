package com.tf.cvcalc.doc;

/**
 * A defined name: its text, the tokens of the formula it stands for and its scope.
 */
public class NameDefinition {
    private final String name;
    private byte[] formula;
    private int sheetIndex;
    private CalcDocument book;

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

    /** @param book the book whose formulas use the name */
    public void setBook(CalcDocument book) { this.book = book; }

    /**
     * @return the area the name refers to, seen from the active sheet, or null when its formula
     *         is no reference
     */
    public AreaRef getRange() {
        Object r = book.getFormulaEngine().getParser().evaluate(formula);
        return r instanceof AreaRef ? (AreaRef) r : null;
    }

    /** @return the sheet the name belongs to, or -1 for the whole book */
    public int getSheetIndex() { return sheetIndex; }

    /** @param global true to make the name the book's, no sheet's */
    public void setGlobal(boolean global) {
        if (global) {
            sheetIndex = -1;
        }
    }

    /**
     * @return the blocks the formula refers to, without their sheets: the formula's references
     *         such as "Sheet1!$1:$2,Sheet1!$A:$A" (other parts are left out)
     */
    public CellRangeList getRanges() {
        CellRangeList list = new CellRangeList();
        for (String part : new String(getFormula(), java.nio.charset.StandardCharsets.UTF_8).split(",")) {
            CellData range = com.tf.cvcalc.doc.formula.FormulaEngine.rangeOf(part.substring(part.lastIndexOf('!') + 1));
            if (range != null) {
                list.add(range);
            }
        }
        return list;
    }
}
