package com.tf.cvcalc.doc.util;

import java.util.List;

import com.tf.cvcalc.doc.CellData;

/**
 * Conversions of cell block lists.
 */
public final class RangeUtil {
    private RangeUtil() {
    }

    /**
     * @param ranges blocks
     * @return the top left cell of the first block, which formulas about the blocks are written for
     */
    public static CellData getAnchorCell(CellData[] ranges) {
        return new CellData(ranges[0].getFirstRow(), ranges[0].getFirstColumn());
    }

    /**
     * @param ranges blocks
     * @return copies of them as an array
     */
    public static CellData[] toRanges(List<CellData> ranges) {
        CellData[] out = new CellData[ranges.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ranges.get(i).clone();
        }
        return out;
    }
}
