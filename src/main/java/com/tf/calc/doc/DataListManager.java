package com.tf.calc.doc;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.IndexRange;

/**
 * Finds the data lists of a sheet: the runs of rows (or columns) of a block that hold values.
 */
public class DataListManager {
    private final CalcSheet sheet;

    /** @param sheet the sheet whose lists are found */
    public DataListManager(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * @param range       the block
     * @param topToBottom true for runs of rows, false for runs of columns
     * @return the runs of the block's lines that hold a value
     */
    public DataList getList(CellData range, boolean topToBottom) {
        TreeSet<Integer> lines = new TreeSet<>();
        for (Long k : sheet.getCells().keySet()) {
            int r = CalcSheet.rowOf(k);
            int c = CalcSheet.columnOf(k);
            if (range.contains(r, c) && sheet.getValue(r, c) != null) {
                lines.add(topToBottom ? r : c);
            }
        }
        List<IndexRange> runs = new ArrayList<>();
        int start = -2;
        int last = -2;
        for (int line : lines) {
            if (line != last + 1) {
                if (start >= 0) {
                    runs.add(new IndexRange(start + 1, last + 1));
                }
                start = line;
            }
            last = line;
        }
        if (start >= 0) {
            runs.add(new IndexRange(start + 1, last + 1));
        }
        return new DataList(runs.toArray(new IndexRange[0]));
    }

    /**
     * One data list: its runs of lines.
     */
    public static class DataList {
        private final IndexRange[] ranges;

        DataList(IndexRange[] ranges) {
            this.ranges = ranges;
        }

        /** @return the runs of lines, from 1, in order */
        public IndexRange[] getRanges() {
            return ranges;
        }
    }
}
