package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The merged cell blocks of a sheet.
 */
public class MergeTable {
    private final MergedCells merged;

    /** @param merged the sheet's merged blocks this table reads */
    public MergeTable(MergedCells merged) {
        this.merged = merged;
    }

    /**
     * @param range a block
     * @return true if a merged block overlaps it
     */
    public boolean hasMergedCell(CellData range) {
        return findMergedCells(range) != null;
    }

    /**
     * @param range a block
     * @return the merged blocks that overlap it, or null when none does
     */
    public CellRangeList findMergedCells(CellData range) {
        CellData[] hit = merged.findIntersecting(range);
        if (hit == null) {
            return null;
        }
        CellRangeList found = new CellRangeList();
        for (CellData m : hit) {
            found.add(m);
        }
        return found;
    }
}
