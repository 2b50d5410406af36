package com.tf.calc.doc;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.tf.calc.doc.exception.SortConfirmException;
import com.tf.calc.doc.exception.SortException;
import com.tf.calc.doc.pivot.PivotTableList;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.NumberFormatTable;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRow;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CellRow;
import com.tf.cvcalc.doc.CellStore;
import com.tf.cvcalc.doc.ColumnInfoList;
import com.tf.cvcalc.doc.EditMonitor;
import com.tf.cvcalc.doc.Outline;
import com.tf.cvcalc.doc.ReferenceSet;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.calc.doc.event.RangeEditEvent;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.cvcalc.doc.util.CellType;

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
    /** The number format of typed dates. */
    private static final String DATE_FORMAT = "yyyy-mm-dd";
    /** Day 0 of the date numbers. */
    private static final LocalDate EPOCH = LocalDate.of(1899, 12, 30);

    private final CalcDocument book;
    private String sheetName;
    private final TreeMap<Long, Cell> cells = new TreeMap<>();
    private CellSelection selection = new CellSelection(this);
    private final SelectionSupport selectionSupport = new SelectionSupport(this);
    private SheetEditHandler undoListener;
    private final Map<Integer, Integer> rowHeights = new HashMap<>();
    private final Map<Integer, Integer> columnWidths = new HashMap<>();
    private boolean hidden;
    private boolean tabSelected;
    private int tabColor = -1;
    private final ReferenceSet referenceSet = new ReferenceSet();
    private final EditMonitor editMonitor = new EditMonitor();
    private boolean rowBelow = true;
    private boolean columnToRight = true;
    private final Outline rowOutline = new Outline();
    private final Outline columnOutline = new Outline();
    private final Map<Integer, RowInfo> rowInfos = new HashMap<>();
    private final ColumnInfoList columnInfos = new ColumnInfoList();
    private final MergedCells mergedCells = new MergedCells();
    private final MergeTable mergeTable = new MergeTable(mergedCells);
    private final ChangeSupport changeSupport;
    private final PivotTableList pivotTables = new PivotTableList(this);
    private final com.tf.cvcalc.doc.LayoutInfo layoutInfo = new com.tf.cvcalc.doc.LayoutInfo();
    private final CellStore cellStore = new CellStore(this);
    private final com.tf.cvcalc.doc.ConditionalFormats conditionalFormats = new com.tf.cvcalc.doc.ConditionalFormats(this);

    /**
     * @param book the book the sheet belongs to
     * @param name the sheet name
     */
    public CalcSheet(CalcDocument book, String name) {
        this.book = book;
        this.sheetName = name;
        this.changeSupport = new ChangeSupport(book);
    }

    private static long key(int row, int col) {
        return ((long) row << 16) | col;
    }

    /** @return the number of columns a sheet has */
    public int getMaxColumnCount() { return MAX_COLUMNS; }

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

    /** The protection of this sheet. */
    private final SheetProtection protection = new SheetProtection();

    /** @return the protection of this sheet */
    public SheetProtection getProtection() { return protection; }

    /**
     * @param row the row
     * @param col the column
     * @return a new selection of that one cell
     */
    public CellSelection createSelection(int row, int col) {
        CellSelection s = new CellSelection();
        s.select(row, col);
        return s;
    }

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
            LocalDate date = parseDate(text);
            cell.setFormula(null);
            if (date != null) {
                setDate(cell, date);
            } else {
                cell.setValue(parseConstant(text));
            }
        }
        putCell(row, col, cell);
        book.recalc();
    }

    /**
     * Puts a date into a cell of this sheet: its date number, shown in the format of typed dates.
     * @param cell the cell
     * @param date the date
     */
    public void setDate(Cell cell, LocalDate date) {
        cell.setValue((double) ChronoUnit.DAYS.between(EPOCH, date));
        cell.setStyleIndex(book.getCellFormatTable().getFormatIndex(book.getNumberFormatTable().getIndex(DATE_FORMAT)));
    }

    /**
     * @param text a typed text
     * @return the date typed as year-month-day ("2024-01-31"), or null
     */
    private static LocalDate parseDate(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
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
        if (v == null) {
            return "";
        }
        String format = book.getNumberFormatTable().getFormat(getFormat(row, col).getNumberFormatIndex());
        if (v instanceof Double && book.getCalcOptions().isDate1904() && NumberFormatTable.isDate(format)) {
            // 1904 serials count from 1904-01-01, 1462 days after the 1900 system's start
            v = (Double) v + 1462;
        }
        return NumberFormatTable.GENERAL.equals(format) ? formatValue(v) : NumberFormatTable.format(v, format);
    }

    /**
     * @param row the row
     * @param col the column
     * @return the cell's format from the book's table; the default format for a cell without one
     */
    public CellFormat getFormat(int row, int col) {
        Cell c = getCell(row, col);
        return book.getCellFormatTable().getFormat(c == null ? 0 : c.getStyleIndex());
    }

    /** @return the conditional formatting rules of this sheet */
    public com.tf.cvcalc.doc.ConditionalFormats getConditionalFormats() { return conditionalFormats; }

    /** @return the merged blocks of this sheet */
    public MergedCells getMergedCells() { return mergedCells; }

    /**
     * @param row the row
     * @param col the column
     * @return the kind of value the cell holds
     */
    public CellType getCellType(int row, int col) {
        return new CellType(getValue(row, col));
    }

    /** @param row the row @param col the column @return the cell's text value */
    public String getText(int row, int col) {
        return (String) getValue(row, col);
    }

    /** @param row the row @param col the column @return the cell's boolean value */
    public boolean getBoolean(int row, int col) {
        return (Boolean) getValue(row, col);
    }

    /** @param row the row @param col the column @return the code of the cell's error value */
    public int getErrorCode(int row, int col) {
        return ((FormulaError) getValue(row, col)).getCode();
    }

    /** @param row the row @param col the column @return the cell's number */
    public double getNumber(int row, int col) {
        return (Double) getValue(row, col);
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

    /** @return true if the sheet is hidden */
    public boolean isHidden() { return hidden; }

    /** @param hidden true to hide the sheet */
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    /** @return true if the sheet's tab is selected (grouped) */
    public boolean isTabSelected() { return tabSelected; }

    /** @return true when the sheet is one of the selected sheets that edits of a group go to */
    public boolean isGroupSelected() { return tabSelected; }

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
        mergedCells.restore(other.mergedCells.copy());
    }

    /**
     * @param row the row
     * @param col the column
     * @return the merged block holding the cell; a cell that is not merged is its own block
     */
    public CellData getMergedRange(int row, int col) {
        return new CellData(row, col);
    }

    /**
     * @param row the row
     * @param col the column
     * @return the cell's value as read for display
     */
    public CellValue getCellValue(int row, int col) {
        return new CellValue(getCell(row, col) != null, getValue(row, col));
    }

    /** @return the finder of this sheet's data lists */
    public DataListManager getDataLists() {
        return new DataListManager(this);
    }

    /** @return true when outline summary rows lie below their detail */
    public boolean isRowBelow() { return rowBelow; }

    /** @return true when outline summary columns lie right of their detail */
    public boolean isColumnToRight() { return columnToRight; }

    /** @return the formula references into this sheet */
    public ReferenceSet getReferenceSet() { return referenceSet; }

    /** @return the monitor of this sheet's cell edits */
    public EditMonitor getEditMonitor() { return editMonitor; }

    /**
     * Sorts the rows (or columns) of the selection's block by up to three keys. Blank keys go
     * last in both directions; numbers come before texts, texts before TRUE/FALSE, those before
     * errors. Texts compare without case unless asked, then lower case comes first.
     * @param key1          the first key: a column (or row) of the sheet
     * @param asc1          true for ascending
     * @param key2          the second key, or -1
     * @param asc2          true for ascending
     * @param key3          the third key, or -1
     * @param asc3          true for ascending
     * @param topToBottom   true to sort rows, false to sort columns
     * @param caseSensitive true to tell upper from lower case
     * @param order         the first key's custom order, or null; texts not in it come after
     * @throws SortException        "MULTIPLE_SELECTION" for more than one block, "NO_LIST" for a block without values
     * @throws SortConfirmException not thrown by this model
     */
    public void sort(int key1, boolean asc1, int key2, boolean asc2, int key3, boolean asc3, boolean topToBottom,
            boolean caseSensitive, String[] order) throws SortException, SortConfirmException {
        if (selection.getRangeCount() > 1) {
            throw new SortException("MULTIPLE_SELECTION");
        }
        CellData range = selection.getCurrentRange();
        int first = topToBottom ? range.getFirstRow() : range.getFirstColumn();
        int count = topToBottom ? range.getRowCount() : range.getColumnCount();
        List<Map<Integer, Cell>> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lines.add(new HashMap<>());
        }
        boolean any = false;
        for (Map.Entry<Long, Cell> e : cells.entrySet()) {
            int r = rowOf(e.getKey());
            int c = columnOf(e.getKey());
            if (range.contains(r, c)) {
                lines.get((topToBottom ? r : c) - first).put(topToBottom ? c : r, e.getValue());
                any |= e.getValue().getValue() != null;
            }
        }
        if (!any) {
            throw new SortException("NO_LIST");
        }
        int[] keys = {key1, key2, key3};
        boolean[] asc = {asc1, asc2, asc3};
        List<Map<Integer, Cell>> before = new ArrayList<>(lines);
        lines.sort((a, b) -> {
            for (int k = 0; k < keys.length; k++) {
                if (keys[k] >= 0) {
                    int d = compareForSort(a.get(keys[k]), b.get(keys[k]), asc[k], caseSensitive, k == 0 ? order : null);
                    if (d != 0) {
                        return d;
                    }
                }
            }
            return 0;
        });
        cells.keySet().removeIf(k -> range.contains(rowOf(k), columnOf(k)));
        for (int i = 0; i < count; i++) {
            int moved = i - indexOf(before, lines.get(i));
            for (Map.Entry<Integer, Cell> e : lines.get(i).entrySet()) {
                Cell cell = e.getValue();
                if (moved != 0 && cell.isFormula()) {
                    cell = cell.copy();
                    cell.setFormula(FormulaEngine.shift(cell.getFormula(), topToBottom ? moved : 0,
                            topToBottom ? 0 : moved));
                }
                cells.put(topToBottom ? key(first + i, e.getKey()) : key(e.getKey(), first + i), cell);
            }
        }
        book.recalc();
    }

    /** @return the place of that very line in the lines before the sort */
    private static int indexOf(List<Map<Integer, Cell>> lines, Map<Integer, Cell> line) {
        int i = 0;
        while (lines.get(i) != line) {
            i++;
        }
        return i;
    }

    private static int compareForSort(Cell a, Cell b, boolean asc, boolean caseSensitive, String[] order) {
        Object x = a == null ? null : a.getValue();
        Object y = b == null ? null : b.getValue();
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        int d = sortRank(x) - sortRank(y);
        if (d == 0 && x instanceof Double) {
            d = Double.compare((Double) x, (Double) y);
        } else if (d == 0 && x instanceof Boolean) {
            d = Boolean.compare((Boolean) x, (Boolean) y);
        } else if (d == 0) {
            String s = formatValue(x);
            String t = formatValue(y);
            if (order != null) {
                d = orderIndex(order, s) - orderIndex(order, t);
            }
            if (d == 0) {
                d = s.compareToIgnoreCase(t);
            }
            if (d == 0 && caseSensitive) {
                d = t.compareTo(s);
            }
        }
        return asc ? d : -d;
    }

    private static int sortRank(Object v) {
        return v instanceof Double ? 0 : v instanceof Boolean ? 2 : v instanceof FormulaError ? 3 : 1;
    }

    private static int orderIndex(String[] order, String text) {
        for (int i = 0; i < order.length; i++) {
            if (order[i].trim().equalsIgnoreCase(text)) {
                return i;
            }
        }
        return order.length;
    }

    // ------------------------------------------------------------------ outline

    /**
     * @param rows true for the rows' outline, false for the columns'
     * @return that outline, empty when nothing is grouped
     */
    public Outline getOutline(boolean rows) { return rows ? rowOutline : columnOutline; }

    /** @return the rows' outline, or null when no rows are grouped */
    public Outline getRowOutline() { return rowOutline.isEmpty() ? null : rowOutline; }

    /** @return the columns' outline, or null when no columns are grouped */
    public Outline getColumnOutline() { return columnOutline.isEmpty() ? null : columnOutline; }

    /** @return the rows' outline, whose groups the Settings dialog moves to summary rows below */
    public Outline getRowBelowList() { return rowOutline; }

    /** @return the rows' outline, whose groups the Settings dialog moves to summary rows above */
    public Outline getRowAboveList() { return rowOutline; }

    /** @param below true for summary rows below their detail rows */
    public void setRowBelow(boolean below) { rowBelow = below; }

    /** @param right true for summary columns right of their detail columns */
    public void setColumnToRight(boolean right) { columnToRight = right; }

    /** @param row the row @return its info, or null when it has none */
    public RowInfo getRowInfo(int row) { return rowInfos.get(row); }

    /** @param row the row @return a new info for it, kept by the sheet */
    public RowInfo createRowInfo(int row) {
        RowInfo info = new RowInfo();
        rowInfos.put(row, info);
        return info;
    }

    /** @return the infos of the columns */
    public ColumnInfoList getColumnInfoList() { return columnInfos; }

    /**
     * Puts another selection in place and tells the selection listeners.
     * @param sel the new selection
     */
    public void setSelection(CellSelection sel) {
        selection = sel;
        sel.setSheet(this);
        selectionSupport.fireSelectionChanged();
    }

    /** @return the listeners told when a search moves the selection */
    public SelectionSupport getSelectionSupport() { return selectionSupport; }

    /** @param l the handler that records the undo of {@link #replace}, or null */
    public void setUndoListener(SheetEditHandler l) { undoListener = l; }

    /** @return the handler that records the undo of {@link #replace}, or null */
    public SheetEditHandler getUndoListener() { return undoListener; }

    /** Recalculates the book after a run of changes to this sheet. */
    public void notifyChanged() {
        book.recalc();
    }

    /**
     * Tells whether a cell holds a search text.
     * @param col       the column
     * @param row       the row
     * @param mode      0 compares the input text (formulas), any other value the text shown (values)
     * @param wholeCell true if the whole text must equal the search text
     * @param matchCase true to tell upper and lower case apart
     * @param text      the search text; an empty text matches nothing
     * @return true if the cell matches
     */
    public boolean matchesCell(int col, int row, byte mode, boolean wholeCell, boolean matchCase, String text) {
        String cell = mode == 0 ? getInputText(row, col) : getCellText(row, col);
        if (text == null || text.isEmpty() || cell.isEmpty()) {
            return false;
        }
        if (!matchCase) {
            cell = cell.toLowerCase(Locale.ROOT);
            text = text.toLowerCase(Locale.ROOT);
        }
        return wholeCell ? cell.equals(text) : cell.contains(text);
    }

    /**
     * Moves the active cell to the next matching cell after it, by rows or by columns, wrapping
     * round to the first cell; the active cell itself is tried last.
     * @param byRows    true to search along the rows, false down the columns
     * @param mode      see {@link #matchesCell}
     * @param matchCase true to tell upper and lower case apart
     * @param wholeCell true if the whole text must equal the search text
     * @param text      the search text
     * @param lastRow   the last row searched
     * @param lastCol   the last column searched
     * @return true if a cell was found
     */
    public boolean findNext(boolean byRows, byte mode, boolean matchCase, boolean wholeCell, String text, int lastRow, int lastCol) {
        Comparator<Long> order = byRows ? Comparator.naturalOrder()
                : Comparator.comparing((Long k) -> columnOf(k)).thenComparing(k -> rowOf(k));
        List<Long> keys = new ArrayList<>(cells.keySet());
        keys.sort(order);
        long active = key(selection.getActiveRow(), selection.getActiveColumn());
        int start = 0;
        while (start < keys.size() && order.compare(keys.get(start), active) <= 0) {
            start++;
        }
        for (int i = 0; i < keys.size(); i++) {
            long k = keys.get((start + i) % keys.size());
            int row = rowOf(k);
            int col = columnOf(k);
            if (row <= lastRow && col <= lastCol && matchesCell(col, row, mode, wholeCell, matchCase, text)) {
                selection.select(row, col);
                selectionSupport.fireSelectionChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the search text in the active cell, if it matches; the undo listener records the
     * cell first. A new formula that does not parse leaves the cell as it was.
     * @param byRows    the search direction (the active cell alone is replaced)
     * @param matchCase true to tell upper and lower case apart
     * @param wholeCell true to replace the whole text, false each occurrence
     * @param find      the search text
     * @param repl      the replacement
     * @param lastRow   the last row searched
     * @param lastCol   the last column searched
     * @param result    gets the count of replaced cells and the replaced cell
     * @param redo      true when the replace is tried again after an error
     * @throws FormulaException if the new text is a formula that does not parse
     * @throws CalcException    if the cell cannot be changed
     * @throws PivotException   if a pivot table holds the cell
     */
    public void replace(boolean byRows, boolean matchCase, boolean wholeCell, String find, String repl, int lastRow, int lastCol,
            FindResult result, boolean redo) throws FormulaException, CalcException, PivotException {
        int row = selection.getActiveRow();
        int col = selection.getActiveColumn();
        if (!matchesCell(col, row, (byte) 0, wholeCell, matchCase, find)) {
            return;
        }
        String text = getInputText(row, col);
        String quoted = java.util.regex.Pattern.quote(find);
        String flags = matchCase ? "" : "(?iu)";
        String changed = wholeCell ? repl : text.replaceAll(flags + quoted, java.util.regex.Matcher.quoteReplacement(repl));
        if (changed.startsWith("=") && changed.length() > 1) {
            book.getFormulaEngine().parse(changed.substring(1), getIndex());
        }
        if (undoListener != null) {
            undoListener.recordUndoEdit(new RangeEditEvent(this, new CellData(row, col)));
        }
        setCellInput(row, col, changed);
        result.count++;
        result.found = getCell(row, col);
    }

    /** @return true: every sheet of the book holds cells */
    public boolean isCellSheet() { return true; }

    /** @return the merged cell blocks of this sheet */
    public MergeTable getMergeTable() { return mergeTable; }

    /** @return the change support that tells the book of changed cells */
    public ChangeSupport getChangeSupport() { return changeSupport; }

    /** @return the first row holding a cell, or 0 for an empty sheet */
    public int getFirstIndex() {
        return cells.isEmpty() ? 0 : rowOf(cells.firstKey());
    }

    /** @return the last row holding a cell, or -1 for an empty sheet */
    public int getLastIndex() {
        return cells.isEmpty() ? -1 : rowOf(cells.lastKey());
    }

    // ------------------------------------------------------------------ fill and paste

    /** @return the sheet's cells as they are now, to put back for undo */
    public EditState getEditState() {
        return new EditState(this);
    }

    /** @return the store that edits write this sheet's cells through, telling its listeners */
    public CellStore getCellStore() { return cellStore; }

    /**
     * @param range a block
     * @return the last row of the block whose cells in the block's columns hold a value; the row
     *         before the block when none does
     */
    public int getLastRow(CellData range) {
        int last = range.getFirstRow() - 1;
        for (Map.Entry<Long, Cell> e : cells.entrySet()) {
            if (range.contains(rowOf(e.getKey()), columnOf(e.getKey())) && e.getValue().getValue() != null) {
                last = Math.max(last, rowOf(e.getKey()));
            }
        }
        return last;
    }

    /**
     * @param row the row
     * @return the first and last used column of the row, or null when the row holds no cell
     */
    public CellRow getRow(int row) {
        if (row < 0) {
            return null;
        }
        java.util.SortedMap<Long, Cell> r = cells.subMap(key(row, 0), key(row + 1, 0));
        return r.isEmpty() ? null : new CellRow(columnOf(r.firstKey()), columnOf(r.lastKey()));
    }

    /**
     * @param row the row
     * @param col the column
     * @return the cell's format index, 0 for an empty cell
     */
    public int getCellFormat(int row, int col) {
        Cell c = getCell(row, col);
        return c == null ? 0 : c.getStyleIndex();
    }

    /**
     * Puts a constant into a cell with a format index, replacing any formula.
     * @param row         the row
     * @param col         the column
     * @param value       the value, as {@link CalcDocument#createCellValue(String)} makes it
     * @param formatIndex the format index
     */
    public void setCellValue(int row, int col, Object value, int formatIndex) {
        Cell cell = getOrCreateCell(row, col);
        cell.setFormula(null);
        cell.setValue(value);
        cell.setStyleIndex(formatIndex);
        putCell(row, col, cell);
    }

    /** Recalculates the book, so that what the views show of this sheet is up to date. */
    public void refreshView() {
        book.recalc();
    }
    /** @return the pivot tables shown on this sheet */
    public PivotTableList getPivotTables() { return pivotTables; }

    /** @return how the sheet lies in the pane that shows it */
    public com.tf.cvcalc.doc.LayoutInfo getLayoutInfo() { return layoutInfo; }

    /**
     * Clears the values and formulas of the selected blocks, keeping their formats, and recalculates the book.
     * @param sel the blocks
     */
    public void clearContents(CellSelection sel) {
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellData r = sel.getRange(i);
            for (Map.Entry<Long, Cell> e : new ArrayList<>(copyCells(r).entrySet())) {
                Cell c = cells.get(e.getKey());
                c.setFormula(null);
                c.setValue(null);
                putCell(rowOf(e.getKey()), columnOf(e.getKey()), c);
            }
        }
        book.recalc();
    }

    /**
     * Readies a block for {@link #isRangeEmpty(CellData)}; the cells of a sheet are always at hand, so there is
     * nothing to do.
     * @param range the block
     */
    public void prepareRange(CellData range) {
    }

    /**
     * @param range a block
     * @return true if no cell of the block holds a value or formula
     */
    public boolean isRangeEmpty(CellData range) {
        for (Map.Entry<Long, Cell> e : cells.entrySet()) {
            if (range.contains(rowOf(e.getKey()), columnOf(e.getKey()))
                    && (e.getValue().getValue() != null || e.getValue().isFormula())) {
                return false;
            }
        }
        return true;
    }

    /** The sheet's page setup. */
    private com.tf.cvcalc.doc.PageSetup pageSetup = new com.tf.cvcalc.doc.PageSetup();

    /** @return the sheet's page setup: header, footer, print area, titles */
    public com.tf.cvcalc.doc.PageSetup getPageSetup() { return pageSetup; }

    /** @param setup the sheet's new page setup */
    public void setPageSetup(com.tf.cvcalc.doc.PageSetup setup) { pageSetup = setup; }

    /** @param area the print area's blocks, on this sheet; null or empty for the whole sheet */
    public void setPrintArea(com.tf.cvcalc.doc.CellRangeList area) {
        com.tf.cvcalc.doc.CellRangeList list = new com.tf.cvcalc.doc.CellRangeList(this);
        if (area != null) {
            list.addAll(area);
        }
        pageSetup.setPrintArea(list.size() == 0 ? null : list);
    }

    /** @return the tokens of the print area, as "Sheet1!$A$1:$C$9", or null when none is set */
    public byte[] getPrintAreaData() {
        com.tf.cvcalc.doc.CellRangeList area = pageSetup.getPrintArea();
        return area == null ? null : book.getFormulaEngine().getParser().encodeRanges(area);
    }
}
