package com.tf.cvcalc.doc;

/**
 * What a sheet keeps about one column beyond its cells: whether the outline group it sums up is collapsed.
 */
public class ColumnInfo {
    private boolean marked;

    /** @return true when the group this summary column sums up is collapsed */
    public boolean isMarked() { return marked; }

    /** @param marked true when the group this summary column sums up is collapsed */
    public void setMarked(boolean marked) { this.marked = marked; }
}
