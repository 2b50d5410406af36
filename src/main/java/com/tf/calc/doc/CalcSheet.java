package com.tf.calc.doc;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * One worksheet: its cells, selection, row and column sizes and tab state.
 */
public class CalcSheet {
    /** The default row height in pixels. */
    public static final int DEFAULT_ROW_HEIGHT = 20;
    /** The default column width in pixels. */
    public static final int DEFAULT_COLUMN_WIDTH = 80;
    /** The number of rows a sheet has. */
    public static final int MAX_ROWS = 65536;
    /** The number of columns a sheet has. */
    public static final int MAX_COLUMNS = 256;

    private final CalcDocument book;
    private String sheetName;
    private final TreeMap<Long, Cell> cells = new TreeMap<>();
    private final CellSelection selection = new CellSelection();
    private final Map<Integer, Integer> rowHeights = new HashMap<>();
    private final Map<Integer, Integer> columnWidths = new HashMap<>();
    private boolean hidden;
    private boolean tabSelected;
    private int tabColor = -1;

    /**
     * @param book the book the sheet belongs to
     * @param name the sheet name
     */
    public CalcSheet(CalcDocument book, String name) {
        this.book = book;
        this.sheetName = name;
    }

    private static long key(int row, int col) {
        return ((long) row << 16) | col;
    }

    /** @return the book of this sheet */
    public CalcDocument getBook() { return book; }

    /** @return the sheet name */
    public String getSheetName() { return sheetName; }

    /** @param name the new sheet name */
    public void setSheetName(String name) { sheetName = name; }

    /** @return this sheet's index in its book */
    public int getIndex() { return book.getSheetIndex(this); }

    /** @return the selection of this sheet */
    public CellSelection getSelection() { return selection; }

    /**
     * @param row the row
     * @param col the column
     * @return the cell, or null when nothing was ever put there
     */
    public Cell getCell(int row, int col) {
        return cells.get(key(row, col));
    }

    /**
     * @param row the row
     * @param col the column
     * @return the cell, created when missing
     */
    public Cell getOrCreateCell(int row, int col) {
        return cells.computeIfAbsent(key(row, col), k -> new Cell());
    }

    /**
     * Puts a cell in place, or removes it when null or empty.
     * @param row  the row
     * @param col  the column
     * @param cell the cell
     */
    public void putCell(int row, int col, Cell cell) {
        if (cell == null || cell.isEmpty()) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), cell);
        }
    }

    /** @return every cell, keyed by (row &lt;&lt; 16 | column) */
    public Map<Long, Cell> getCells() { return cells; }

    /** @param key a key of {@link #getCells()} @return its row */
    public static int rowOf(long key) { return (int) (key >>> 16); }

    /** @param key a key of {@link #getCells()} @return its column */
    public static int columnOf(long key) { return (int) (key & 0xFFFF); }

    /**
     * @param row the row
     * @param col the column
     * @return the value or formula result of the cell, or null when empty
     */
    public Object getValue(int row, int col) {
        Cell c = getCell(row, col);
        return c == null ? null : c.getValue();
    }

    /**
     * Sets what the user typed into a cell: a text starting with "=" is a formula, a number is a
     * number, TRUE or FALSE a boolean, anything else text; an empty text clears the value. The
     * book is recalculated.
     * @param row  the row
     * @param col  the column
     * @param text the typed text
     */
    public void setCellInput(int row, int col, String text) {
        Cell cell = getOrCreateCell(row, col);
        if (text == null || text.isEmpty()) {
            cell.setFormula(null);
            cell.setValue(null);
        } else if (text.startsWith("=") && text.length() > 1) {
            cell.setFormula(text.substring(1));
            cell.setValue(null);
        } else {
            cell.setFormula(null);
            cell.setValue(parseConstant(text));
        }
        putCell(row, col, cell);
        book.recalc();
    }

    /**
     * Reads a typed constant: a number, TRUE/FALSE, an error text, or the text itself.
     * @param text the typed text
     * @return a Double, Boolean, FormulaError or String
     */
    public static Object parseConstant(String text) {
        String t = text.trim();
        try {
            if (!t.isEmpty() && (Character.isDigit(t.charAt(0)) || t.charAt(0) == '-' || t.charAt(0) == '.' || t.charAt(0) == '+')) {
                return Double.valueOf(t);
            }
        } catch (NumberFormatException e) {
            // not a number: text
        }
        if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) {
            return Boolean.valueOf(t.toUpperCase());
        }
        return text;
    }

    /**
     * @param row the row
     * @param col the column
     * @return the text the user edits: "=" and the formula, or the constant
     */
    public String getInputText(int row, int col) {
        Cell c = getCell(row, col);
        if (c == null) {
            return "";
        }
        if (c.isFormula()) {
            return "=" + c.getFormula();
        }
        return c.getValue() == null ? "" : formatValue(c.getValue());
    }

    /**
     * @param row the row
     * @param col the column
     * @return the text shown in the cell
     */
    public String getCellText(int row, int col) {
        Object v = getValue(row, col);
        return v == null ? "" : formatValue(v);
    }

    /**
     * Formats a value in the general format.
     * @param v the value
     * @return its text
     */
    public static String formatValue(Object v) {
        if (v instanceof Double) {
            double d = (Double) v;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            String s = Double.toString(d);
            return s.contains("E") ? s : new java.math.BigDecimal(d).round(new java.math.MathContext(15)).stripTrailingZeros().toPlainString();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? "TRUE" : "FALSE";
        }
        return String.valueOf(v);
    }

    /**
     * @param row the row
     * @param col the column
     * @return true if the cell holds text
     */
    public boolean isTextCell(int row, int col) {
        return getValue(row, col) instanceof String;
    }

    /**
     * @param row the row
     * @param col the column
     * @return true if the cell holds an error value
     */
    public boolean isErrorCell(int row, int col) {
        return getValue(row, col) instanceof FormulaError;
    }

    /**
     * Copies the cells of a block, for undo.
     * @param range the block
     * @return the copied cells, keyed as in {@link #getCells()}
     */
    public Map<Long, Cell> copyCells(CellData range) {
        Map<Long, Cell> copy = new HashMap<>();
        for (Map.Entry<Long, Cell> e : cells.entrySet()) {
            if (range.contains(rowOf(e.getKey()), columnOf(e.getKey()))) {
                copy.put(e.getKey(), e.getValue().copy());
            }
        }
        return copy;
    }

    /**
     * Puts back cells copied by {@link #copyCells(CellData)}, clearing the rest of the block.
     * @param range  the block
     * @param copied the copied cells
     */
    public void restoreCells(CellData range, Map<Long, Cell> copied) {
        cells.keySet().removeIf(k -> range.contains(rowOf(k), columnOf(k)));
        for (Map.Entry<Long, Cell> e : copied.entrySet()) {
            cells.put(e.getKey(), e.getValue().copy());
        }
    }

    /** @return the last row holding a cell, or -1 */
    public int getLastRow() {
        int last = -1;
        for (Long k : cells.keySet()) {
            last = Math.max(last, rowOf(k));
        }
        return last;
    }

    /** @return the last column holding a cell, or -1 */
    public int getLastColumn() {
        int last = -1;
        for (Long k : cells.keySet()) {
            last = Math.max(last, columnOf(k));
        }
        return last;
    }

    /** @param row the row @return its height in pixels */
    public int getRowHeight(int row) {
        return rowHeights.getOrDefault(row, DEFAULT_ROW_HEIGHT);
    }

    /** @param row the row @param height its height in pixels */
    public void setRowHeight(int row, int height) { rowHeights.put(row, height); }

    /** @param col the column @return its width in pixels */
    public int getColumnWidth(int col) {
        return columnWidths.getOrDefault(col, DEFAULT_COLUMN_WIDTH);
    }

    /** @param col the column @param width its width in pixels */
    public void setColumnWidth(int col, int width) { columnWidths.put(col, width); }

    /** @return true if the sheet is hidden */
    public boolean isHidden() { return hidden; }

    /** @param hidden true to hide the sheet */
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    /** @return true if the sheet's tab is selected (grouped) */
    public boolean isTabSelected() { return tabSelected; }

    /** @param selected true to select the sheet's tab */
    public void setTabSelected(boolean selected) { tabSelected = selected; }

    /** @return the tab colour index, -1 for none */
    public int getTabColor() { return tabColor; }

    /** @param color the tab colour index, -1 for none */
    public void setTabColor(int color) { tabColor = color; }

    /**
     * Copies the cells, sizes and tab colour of another sheet into this one.
     * @param other the sheet to copy
     */
    public void copyFrom(CalcSheet other) {
        cells.clear();
        for (Map.Entry<Long, Cell> e : other.cells.entrySet()) {
            cells.put(e.getKey(), e.getValue().copy());
        }
        rowHeights.putAll(other.rowHeights);
        columnWidths.putAll(other.columnWidths);
        tabColor = other.tabColor;
    }
}
