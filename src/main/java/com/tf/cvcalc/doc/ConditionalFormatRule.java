package com.tf.cvcalc.doc;

/**
 * A conditional formatting rule that gives the cells where it holds a cell format.
 */
public abstract class ConditionalFormatRule extends CellRule {
    private final int formatIndex;

    /**
     * @param type        0 for a cell value rule, 1 for a formula rule
     * @param region      the index of its ranges in the sheet's conditional formats, or -1
     * @param formatIndex the index of its format in the book's cell formats, or -1 for none
     */
    protected ConditionalFormatRule(int type, int region, int formatIndex) {
        super(type, region);
        this.formatIndex = formatIndex;
    }

    /** @return the index of the rule's format in the book's cell formats, or -1 for none */
    public int getFormatIndex() {
        return formatIndex;
    }

    @Override
    public boolean isFormatRule() {
        return true;
    }
}
