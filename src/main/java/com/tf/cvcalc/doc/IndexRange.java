package com.tf.cvcalc.doc;

/**
 * A run of rows or columns, numbered from 1, both ends included.
 */
public class IndexRange {
    private final int start;
    private final int end;

    /**
     * @param start the first index, from 1
     * @param end   the last index
     */
    public IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** @return the first index, from 1 */
    public int getStart() { return start; }

    /** @return the last index */
    public int getEnd() { return end; }
}
