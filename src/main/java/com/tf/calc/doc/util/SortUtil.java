package com.tf.calc.doc.util;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.IndexRange;

/**
 * Fits a sort range to the data it holds, so that blank rows or columns at its edge stay in place.
 */
public final class SortUtil {
    private SortUtil() {
    }

    /**
     * @param ranges      runs of lines, from 1
     * @param range       the sort range
     * @param topToBottom true when the lines are rows
     * @return the runs cut to the range's lines
     */
    public static IndexRange[] adjustRanges(IndexRange[] ranges, CellData range, boolean topToBottom) {
        int first = (topToBottom ? range.getFirstRow() : range.getFirstColumn()) + 1;
        int last = (topToBottom ? range.getLastRow() : range.getLastColumn()) + 1;
        List<IndexRange> cut = new ArrayList<>();
        for (IndexRange r : ranges) {
            int s = Math.max(first, r.getStart());
            int e = Math.min(last, r.getEnd());
            if (s <= e) {
                cut.add(new IndexRange(s, e));
            }
        }
        return cut.toArray(new IndexRange[0]);
    }

    /**
     * @param ranges      the runs of the data list
     * @param range       the sort range
     * @param sheet       the sheet
     * @param adjusted    the runs cut to the range
     * @param topToBottom true when the lines are rows
     * @return true when the data fills the range's lines as one run, so the range needs no fitting
     */
    public static boolean isSorted(IndexRange[] ranges, CellData range, CalcSheet sheet, IndexRange[] adjusted,
            boolean topToBottom) {
        int first = (topToBottom ? range.getFirstRow() : range.getFirstColumn()) + 1;
        int last = (topToBottom ? range.getLastRow() : range.getLastColumn()) + 1;
        return adjusted.length == 1 && adjusted[0].getStart() == first && adjusted[0].getEnd() == last;
    }

    /**
     * @param range  the sort range
     * @param sheet  the sheet
     * @param ranges the data runs of the range, from 1
     * @return the row the range is cut at, or 0 for none: the first data row when summary rows
     *         lie below ({@link CalcSheet#isRowBelow()}), the last data row otherwise
     */
    public static int findRowBoundary(CellData range, CalcSheet sheet, IndexRange[] ranges) {
        return boundary(range.getFirstRow(), range.getLastRow(), sheet.isRowBelow(), ranges);
    }

    /**
     * @param range  the sort range
     * @param sheet  the sheet
     * @param ranges the data runs of the range, from 1
     * @return the column the range is cut at, or 0 for none, as {@link #findRowBoundary} does for rows
     */
    public static int findColumnBoundary(CellData range, CalcSheet sheet, IndexRange[] ranges) {
        return boundary(range.getFirstColumn(), range.getLastColumn(), sheet.isColumnToRight(), ranges);
    }

    private static int boundary(int first, int last, boolean fromStart, IndexRange[] ranges) {
        int dataFirst = ranges[0].getStart() - 1;
        int dataLast = ranges[ranges.length - 1].getEnd() - 1;
        if (fromStart) {
            return dataFirst > first ? dataFirst : 0;
        }
        return dataLast < last ? dataLast : 0;
    }
}
