package com.tf.cvcalc.base.format;

/**
 * A cell format: what a cell's style index stands for. This model keeps its number format.
 */
public class CellFormat implements Cloneable {
    private int numberFormatIndex;

    /** @return the index into the book's number format table */
    public int getNumberFormatIndex() { return numberFormatIndex; }

    /** @param index the index into the book's number format table */
    public void setNumberFormatIndex(int index) { numberFormatIndex = index; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellFormat && ((CellFormat) o).numberFormatIndex == numberFormatIndex;
    }

    @Override
    public int hashCode() {
        return numberFormatIndex;
    }
}
