package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The merged cell blocks of a sheet.
 */
public class MergeTable {
    private final CellRangeList merged = new CellRangeList();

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
        CellRangeList found = new CellRangeList();
        for (int i = 0; i < merged.size(); i++) {
            CellData m = merged.get(i);
            if (m.getFirstRow() <= range.getLastRow() && range.getFirstRow() <= m.getLastRow()
                    && m.getFirstColumn() <= range.getLastColumn() && range.getFirstColumn() <= m.getLastColumn()) {
                found.add(m);
            }
        }
        return found.size() == 0 ? null : found;
    }
}
