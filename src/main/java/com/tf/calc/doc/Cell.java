package com.tf.calc.doc;

/**
 * One cell of a sheet: a value (Double, String, Boolean or FormulaError), or a formula with its last
 * result, and a format index into the book's format table.
 */
public class Cell {
    /** The constant value, or the last result of the formula. */
    private Object value;
    /** The formula text without the leading "=", or null for a constant. */
    private String formula;
    /** The parsed formula, kept until the text changes. */
    private Object parsed;
    /** The index into the book's cell format table. */
    private int styleIndex;

    /** @return the value or the formula's last result; null when empty */
    public Object getValue() { return value; }

    /** @param value the constant value or the formula result */
    public void setValue(Object value) { this.value = value; }

    /** @return the formula text without "=", or null */
    public String getFormula() { return formula; }

    /**
     * Sets the formula text (without "=") and drops the parsed form.
     * @param formula the text, or null for a constant
     */
    public void setFormula(String formula) {
        this.formula = formula;
        this.parsed = null;
    }

    /** @return true if the cell holds a formula */
    public boolean isFormula() { return formula != null; }

    /** @return the cached parsed formula */
    public Object getParsed() { return parsed; }

    /** @param parsed the parsed formula to cache */
    public void setParsed(Object parsed) { this.parsed = parsed; }

    /** @return the format index */
    public int getStyleIndex() { return styleIndex; }

    /** @param styleIndex the format index */
    public void setStyleIndex(int styleIndex) { this.styleIndex = styleIndex; }

    /** @return true if the cell has neither value, formula nor format */
    public boolean isEmpty() {
        return value == null && formula == null && styleIndex == 0;
    }

    /** @return a copy of this cell */
    public Cell copy() {
        Cell c = new Cell();
        c.value = value;
        c.formula = formula;
        c.parsed = parsed;
        c.styleIndex = styleIndex;
        return c;
    }
}
