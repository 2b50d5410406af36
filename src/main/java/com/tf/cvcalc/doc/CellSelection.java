package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.CalcSheet;

/**
 * The selection of one sheet: one or more blocks, the current block and the active cell.
 */
public class CellSelection {
    private final List<CellData> ranges = new ArrayList<>();
    private int currentIndex;
    private int activeRow;
    private int activeColumn;
    private int sheetIndex;
    private CalcSheet sheet;

    /** Creates the selection of cell A1. */
    public CellSelection() {
        select(0, 0);
    }

    /**
     * Creates the selection of one cell.
     * @param row the row
     * @param col the column
     */
    public CellSelection(int row, int col) {
        select(row, col);
    }

    /**
     * Creates the selection of one block of a sheet.
     * @param sheetIndex the index of the sheet
     * @param range      the block
     */
    public CellSelection(int sheetIndex, CellData range) {
        setRange(range, range.getFirstRow(), range.getFirstColumn());
        this.sheetIndex = sheetIndex;
    }

    /** @return true if the selection is one block of one cell */
    public boolean isSingleCell() {
        return ranges.size() == 1 && ranges.get(0).isSingleCell();
    }

    /** @param index the index of the sheet the selection belongs to */
    public void setSheetIndex(int index) {
        sheetIndex = index;
    }

    /**
     * Creates the selection of cell A1 of a sheet.
     * @param sheet the sheet, or null
     */
    public CellSelection(CalcSheet sheet) {
        this();
        this.sheet = sheet;
    }

    /** @return the sheet of this selection, or null */
    public CalcSheet getSheetRef() { return sheet; }

    /** @param sheet the sheet of this selection */
    public void setSheet(CalcSheet sheet) { this.sheet = sheet; }

    /**
     * @param book the book
     * @return the index of this selection's sheet in the book
     */
    public int getSheetIndex(CalcDocument book) { return book.getSheetIndex(sheet); }

    /** @return the blocks, in order; changes go through to the selection */
    public List<CellData> getRangeList() { return ranges; }

    /** @return the current block as an area of this selection's sheet */
    public AreaRef getActiveArea() {
        CellData r = getCurrentRange();
        return new AreaRef(sheet, r.getFirstRow(), r.getFirstColumn(), r.getLastRow(), r.getLastColumn());
    }

    /**
     * Selects one cell, dropping all other blocks.
     * @param row the row
     * @param col the column
     */
    public void select(int row, int col) {
        setRange(new CellData(row, col), row, col);
    }

    /**
     * Selects one block with the given active cell, dropping all other blocks.
     * @param range the block
     * @param row   the active row
     * @param col   the active column
     */
    public void setRange(CellData range, int row, int col) {
        ranges.clear();
        ranges.add(range);
        currentIndex = 0;
        activeRow = row;
        activeColumn = col;
    }

    /**
     * Selects blocks, the first one current with its first cell active.
     * @param blocks the blocks, at least one
     */
    public void setRanges(CellData[] blocks) {
        setRange(blocks[0], blocks[0].getFirstRow(), blocks[0].getFirstColumn());
        for (int i = 1; i < blocks.length; i++) {
            ranges.add(blocks[i]);
        }
    }

    /**
     * Adds a block and makes it current, with its first cell active.
     * @param range the block
     */
    public void addRange(CellData range) {
        ranges.add(range);
        currentIndex = ranges.size() - 1;
        activeRow = range.getFirstRow();
        activeColumn = range.getFirstColumn();
    }

    /** @return the active cell's row */
    public int getActiveRow() { return activeRow; }

    /** @return the active cell's column */
    public int getActiveColumn() { return activeColumn; }

    /**
     * Moves the active cell, leaving the blocks as they are.
     * @param row the row
     * @param col the column
     */
    public void setActiveCell(int row, int col) {
        activeRow = row;
        activeColumn = col;
    }

    /** @return the number of blocks */
    public int getRangeCount() { return ranges.size(); }

    /**
     * @param i the index
     * @return the block at that index
     */
    public CellData getRange(int i) { return ranges.get(i); }

    /** @return the block that holds the active cell */
    public CellData getCurrentRange() { return ranges.get(currentIndex); }

    /** @return true if the cell lies in any block */
    public boolean contains(int row, int col) {
        for (CellData r : ranges) {
            if (r.contains(row, col)) {
                return true;
            }
        }
        return false;
    }

    /** @return the blocks of the selection, as an array */
    public CellData[] getRanges() {
        return ranges.toArray(new CellData[0]);
    }

    /** @return the blocks of the selection */
    public List<CellData> getAllRanges() {
        return ranges;
    }

    /** @param row the new row of the active cell */
    public void setActiveRow(int row) {
        activeRow = row;
    }

    /** @return the active cell */
    public ActiveCell getActiveCell() { return new ActiveCell(activeRow, activeColumn); }

    /** @return a copy of this selection, its blocks copied too */
    public CellSelection copy() {
        CellSelection c = new CellSelection();
        c.ranges.clear();
        for (CellData r : ranges) {
            c.ranges.add(r.clone());
        }
        c.currentIndex = currentIndex;
        c.setActiveCell(activeRow, activeColumn);
        return c;
    }

    /** @return the selected blocks, copied, as a selection that book-wide edits apply to each selected sheet */
    public BookSelection getBookSelection() {
        CellData[] copy = new CellData[ranges.size()];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = ranges.get(i).clone();
        }
        return new BookSelection(copy);
    }

    /** True when the selection is written as "$A$1" references. */
    private boolean absolute;

    /** @param absolute true to write the selection as "$A$1" references */
    public void setAbsolute(boolean absolute) { this.absolute = absolute; }

    /** @return true when the selection is written as "$A$1" references */
    public boolean isAbsolute() { return absolute; }
}
