package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of cell blocks, such as a parsed multi-range reference.
 */
public class CellRangeList {
    private final List<CellData> ranges = new ArrayList<>();

    /** @param range the block to append */
    public void add(CellData range) {
        ranges.add(range);
    }

    /** @return the number of blocks */
    public int size() {
        return ranges.size();
    }

    /**
     * @param i the index
     * @return the block at that index
     */
    public CellData get(int i) {
        return ranges.get(i);
    }

    /** @return a list of copies of the blocks */
    public CellRangeList copy() {
        CellRangeList c = new CellRangeList();
        for (CellData d : ranges) {
            c.add(d.clone());
        }
        return c;
    }

    /**
     * @param book the book
     * @return the sheet the first block names, or the book's active sheet when it names none
     */
    public int resolveSheetIndex(CalcDocument book) {
        return size() > 0 && get(0) instanceof SheetCellRange ? ((SheetCellRange) get(0)).getSheetIndex()
                : book.getActiveSheetIndex();
    }

    /** @return the blocks as an array */
    public CellData[] getRanges() {
        return ranges.toArray(new CellData[0]);
    }

    /** The sheet the blocks belong to, or null. */
    private com.tf.calc.doc.CalcSheet sheet;

    /** Creates an empty list of no particular sheet. */
    public CellRangeList() {
    }

    /** @param sheet the sheet the blocks belong to, or null */
    public CellRangeList(com.tf.calc.doc.CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * @param sheet the sheet the blocks belong to, or null
     * @param range the first block
     */
    public CellRangeList(com.tf.calc.doc.CalcSheet sheet, CellData range) {
        this(sheet);
        add(range);
    }

    /** @return the sheet the blocks belong to, or null */
    public com.tf.calc.doc.CalcSheet getSheetReference() {
        return sheet;
    }

    /** @param other a list whose blocks to append */
    public void addAll(CellRangeList other) {
        ranges.addAll(other.ranges);
    }

    /** @param range the block to append */
    public void addRange(CellData range) {
        add(range);
    }
}
