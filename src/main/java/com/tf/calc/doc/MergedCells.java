package com.tf.calc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.doc.CellData;

/**
 * The merged blocks of a sheet; no two of them overlap.
 */
public class MergedCells {
    private final List<CellData> blocks = new ArrayList<>();

    /**
     * @param range a block
     * @return the merged blocks it overlaps, or null when none
     */
    public CellData[] findIntersecting(CellData range) {
        List<CellData> found = new ArrayList<>();
        for (CellData b : blocks) {
            if (b.getFirstRow() <= range.getLastRow() && range.getFirstRow() <= b.getLastRow()
                    && b.getFirstColumn() <= range.getLastColumn() && range.getFirstColumn() <= b.getLastColumn()) {
                found.add(b);
            }
        }
        return found.isEmpty() ? null : found.toArray(new CellData[0]);
    }

    /**
     * @param row a row
     * @param col a column
     * @return the merged block holding that cell, or null
     */
    public CellData find(int row, int col) {
        for (CellData b : blocks) {
            if (b.contains(row, col)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Merges a block: the merged blocks it overlaps are dropped first; a single cell is not kept.
     * @param range the block
     */
    public void merge(CellData range) {
        unmerge(range);
        if (!range.isSingleCell()) {
            blocks.add(range.clone());
        }
    }

    /** @param range the block whose overlapping merged blocks are dropped */
    public void unmerge(CellData range) {
        CellData[] hit = findIntersecting(range);
        if (hit != null) {
            blocks.removeAll(List.of(hit));
        }
    }

    /** @return a copy of the merged blocks, for undo */
    public List<CellData> copy() {
        return new ArrayList<>(blocks);
    }

    /** @param copy merged blocks from {@link #copy()} to put back */
    public void restore(List<CellData> copy) {
        blocks.clear();
        blocks.addAll(copy);
    }
}
