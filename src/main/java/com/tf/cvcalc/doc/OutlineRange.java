package com.tf.cvcalc.doc;

/**
 * A run of rows or columns of an outline, counted from 1, with its outline level (0 for a plain run).
 */
public class OutlineRange extends IndexRange {
    private final byte level;

    /**
     * @param start the first row or column, counted from 1
     * @param end   the last row or column, counted from 1
     * @param level the outline level of the run, 0 for a plain run
     */
    public OutlineRange(int start, int end, byte level) {
        super(start, end);
        this.level = level;
    }

    /** @return the outline level of the run, 0 for a plain run */
    public byte getLevel() { return level; }
}
