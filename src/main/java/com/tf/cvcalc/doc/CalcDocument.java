package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.BookXmlObject;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.SortSettings;
import com.tf.calc.doc.pivot.PivotCacheList;
import com.tf.cvcalc.base.format.CellFormatTable;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontTable;
import com.tf.cvcalc.base.format.NumberFormatTable;
import com.tf.calc.doc.CalcNameTable;
import com.tf.calc.doc.NameUpdater;
import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * A workbook: its sheets in tab order, the active sheet and the formula engine.
 */
public class CalcDocument {
    private final List<CalcSheet> sheets = new ArrayList<>();
    private int activeSheetIndex;
    private final FormulaEngine formulaEngine = new FormulaEngine(this);
    private final DocumentProperties documentProperties = new DocumentProperties();
    private final SortSettings sortSettings = new SortSettings();
    private final BookXmlObject xmlObject = new BookXmlObject(this);
    private boolean editMode;
    private final PivotCacheList pivotCaches = new PivotCacheList();
    private final CalcOptions calcOptions = new CalcOptions();
    private boolean useSystemSeparators = true;
    private char decimalSeparator = getDefaultDecimalSeparator();
    private char thousandsSeparator = getDefaultThousandsSeparator();
    private boolean paperSize = true;
    private short sheetDirection = 32;
    private final NumberParser numberParser = new NumberParser();
    private final BookSettings settings = new BookSettings();
    private final CellFormatTable cellFormatTable = new CellFormatTable();
    private final NumberFormatTable numberFormatTable = new NumberFormatTable();
    private final CalcNameTable nameTable = new CalcNameTable(this);
    private final FontTable fontTable = new FontTable();
    private final ColorPalette palette = new ColorPalette();

    /**
     * Creates a book of empty sheets named Sheet1, Sheet2, …; the first is active and selected.
     * @param sheetCount the number of sheets
     */
    public CalcDocument(int sheetCount) {
        for (int i = 0; i < sheetCount; i++) {
            sheets.add(new CalcSheet(this, "Sheet" + (i + 1)));
        }
        sheets.get(0).setTabSelected(true);
    }

    /** @return the number of sheets */
    public int getSheetCount() { return sheets.size(); }

    /**
     * @param index the index
     * @return the sheet at that index
     */
    public CalcSheet getSheet(int index) { return sheets.get(index); }

    /**
     * @param name a sheet name, compared without case
     * @return the sheet's index, or -1
     */
    public int getSheetIndex(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).getSheetName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param sheet a sheet of this book
     * @return its index, or -1
     */
    public int getSheetIndex(CalcSheet sheet) { return sheets.indexOf(sheet); }

    /** @return the names of all sheets in tab order */
    public String[] getSheetNames() {
        String[] names = new String[sheets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sheets.get(i).getSheetName();
        }
        return names;
    }

    /** @return the names of the hidden sheets in tab order */
    public String[] getHiddenSheetNames() {
        List<String> names = new ArrayList<>();
        for (CalcSheet s : sheets) {
            if (s.isHidden()) {
                names.add(s.getSheetName());
            }
        }
        return names.toArray(new String[0]);
    }

    /** @return true if the book has more than one sheet */
    public boolean hasMultipleSheets() { return sheets.size() > 1; }

    /** @return the number of sheets that hold cells: all of them */
    public int getCellSheetCount() { return sheets.size(); }

    /**
     * @param text a text
     * @return the cell value holding the text as it is, or null for an empty text
     */
    public Object createCellValue(String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    /** @return the index of the active sheet */
    public int getActiveSheetIndex() { return activeSheetIndex; }

    /** @param index the index of the sheet to make active */
    public void setActiveSheetIndex(int index) { activeSheetIndex = index; }

    /** @return the active sheet */
    public CalcSheet getActiveSheet() { return sheets.get(activeSheetIndex); }

    /** @return the summary properties of this book */
    public DocumentProperties getDocumentProperties() { return documentProperties; }

    /** @return the formula engine of this book */
    public FormulaEngine getFormulaEngine() { return formulaEngine; }

    /** @return the defined names of the book */
    public CalcNameTable getNameTable() { return nameTable; }

    /** @return what brings the formulas up to date with changed names */
    public NameUpdater getNameUpdater() { return new NameUpdater(this); }

    /** @return the sheet references of the book's formulas */
    public ExternSheetTable getExternSheetTable() { return new ExternSheetTable(this); }

    /** @return the book's settings */
    public BookSettings getSettings() { return settings; }

    /** @return the cell formats; a cell's style index points into it */
    public CellFormatTable getCellFormatTable() { return cellFormatTable; }

    /** @return the fonts; a cell format's font index points into it */
    public FontTable getFontTable() { return fontTable; }

    /** @return the colour palette */
    public ColorPalette getPalette() { return palette; }

    /** @return the symbols numbers are written with */
    public java.text.DecimalFormatSymbols getNumberProperties() {
        return java.text.DecimalFormatSymbols.getInstance(settings.getFormatContext());
    }

    /** @return true when borders are to be written even if unchanged; this book never forces it */
    public boolean isBorderUpdateForced() { return false; }

    private final com.tf.cvcalc.doc.func.FunctionRegistry functionRegistry = new com.tf.cvcalc.doc.func.FunctionRegistry();

    /** @return the functions the formula engine evaluates */
    public com.tf.cvcalc.doc.func.FunctionRegistry getFunctionRegistry() { return functionRegistry; }

    /** Recalculates every formula of the book; in edit mode this waits until the mode ends. */
    public void recalc() {
        if (!editMode) {
            formulaEngine.recalc();
        }
    }

    /** @return true while a run of edits defers the recalculation */
    public boolean isEditMode() { return editMode; }

    /** @param on true to defer recalculation; false recalculates when the mode ends */
    public void setEditMode(boolean on) {
        boolean ended = editMode && !on;
        editMode = on;
        if (ended) {
            recalc();
        }
    }

    /**
     * Moves a sheet to another place in the tab order.
     * @param from the sheet's index
     * @param to   the index it gets after the move
     */
    public void moveSheet(int from, int to) {
        CalcSheet active = getActiveSheet();
        sheets.add(to, sheets.remove(from));
        activeSheetIndex = sheets.indexOf(active);
        recalc();
    }

    /**
     * Inserts a sheet at an index; its name is the first free "SheetN".
     * @param index where the sheet goes
     * @return the new sheet
     */
    public CalcSheet insertSheet(int index) {
        return insertSheet(index, "Sheet" + nextSheetNumber());
    }

    /**
     * Inserts a sheet with a name at an index.
     * @param index where the sheet goes
     * @param name  the sheet's name
     * @return the new sheet
     */
    public CalcSheet insertSheet(int index, String name) {
        CalcSheet active = getActiveSheet();
        CalcSheet sheet = new CalcSheet(this, name);
        sheets.add(index, sheet);
        activeSheetIndex = sheets.indexOf(active);
        return sheet;
    }

    /**
     * Removes a sheet; the active sheet stays active, or the one before it gets active.
     * @param index the sheet's index
     */
    public void removeSheet(int index) {
        CalcSheet active = getActiveSheet();
        sheets.remove(index);
        int i = sheets.indexOf(active);
        activeSheetIndex = i >= 0 ? i : Math.max(0, index - 1);
        recalc();
    }

    /**
     * Inserts a sheet after the active one and makes it the active and only selected sheet.
     * @return the new sheet
     */
    public CalcSheet insertSheet() {
        CalcSheet sheet = insertSheet(activeSheetIndex + 1);
        for (CalcSheet s : sheets) {
            s.setTabSelected(s == sheet);
        }
        activeSheetIndex = sheets.indexOf(sheet);
        return sheet;
    }

    /** @return the separators of the book's numbers: those of the program's locale */
    public SeparatorSettings getSeparatorSettings() {
        java.text.DecimalFormatSymbols s = java.text.DecimalFormatSymbols.getInstance(com.tf.common.i18n.LocaleUtil.getLocale());
        return new SeparatorSettings(s.getDecimalSeparator(), s.getGroupingSeparator());
    }

    private int nextSheetNumber() {
        int n = 1;
        while (getSheetIndex("Sheet" + n) >= 0) {
            n++;
        }
        return n;
    }

    /**
     * Makes a name for a copy of a sheet: "Name (2)", "Name (3)", … whichever is free.
     * @param name the copied sheet's name
     * @return the free name
     */
    public String getCopyName(String name) {
        int n = 2;
        while (getSheetIndex(name + " (" + n + ")") >= 0) {
            n++;
        }
        return name + " (" + n + ")";
    }

    /** @return the sort choices of this book, kept from one sort to the next */
    public SortSettings getSortSettings() {
        return sortSettings;
    }

    /** @return the object that applies book-wide edits, such as grouping, to the selected sheets */
    public BookXmlObject getXmlObject() { return xmlObject; }

    /** @return the selection shown by the view: the active sheet's */
    public CellSelection getViewSelection() { return getActiveSheet().getSelection(); }

    /**
     * Finishes an ungroup on the active sheet: the summary rows or columns beside the selected blocks
     * no longer stand for collapsed groups.
     * @param sel  the selection that was ungrouped
     * @param rows true for rows, false for columns
     */
    public void applyUngroup(CellSelection sel, boolean rows) {
        CalcSheet sheet = getActiveSheet();
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellData r = sel.getRange(i);
            int[] beside = rows ? new int[] {r.getFirstRow() - 1, r.getLastRow() + 1}
                    : new int[] {r.getFirstColumn() - 1, r.getLastColumn() + 1};
            for (int index : beside) {
                if (rows && sheet.getRowInfo(index) != null) {
                    sheet.getRowInfo(index).setMarked(false);
                } else if (!rows && sheet.getColumnInfoList().getColumnInfo(index) != null) {
                    sheet.getColumnInfoList().getColumnInfo(index).setMarked(false);
                }
            }
        }
    }

    /** @return the pivot caches of this book */
    public PivotCacheList getPivotCaches() { return pivotCaches; }

    /** @return the pivot tables of every sheet */
    public com.tf.calc.doc.pivot.PivotFieldCollection getPivotFieldCollection() {
        com.tf.calc.doc.pivot.PivotFieldCollection all = new com.tf.calc.doc.pivot.PivotFieldCollection();
        for (CalcSheet sheet : sheets) {
            all.addAll(sheet.getPivotTables().getAll());
        }
        return all;
    }

    /** @return the checker of the pivot tables of the active sheet */
    public com.tf.calc.doc.RangeChecker getRangeChecker() { return new com.tf.calc.doc.RangeChecker(getActiveSheet()); }

    /** @return the selection of the active sheet */
    public CellSelection getSelection() { return getActiveSheet().getSelection(); }

    /**
     * @param row a row of the active sheet
     * @param col a column
     * @return the cells of the pivot table there, or the cell itself
     */
    public CellData getCellData(int row, int col) {
        java.util.List<com.tf.calc.doc.pivot.PivotFieldContainer> p = getActiveSheet().getPivotTables()
                .findInRange(new CellData(row, col));
        return p == null ? new CellData(row, col) : p.get(0).getLayout().getRange();
    }

    /** @return the calculation settings of this book */
    public CalcOptions getCalcOptions() { return calcOptions; }

    /** @return the source of the property events about this book: the book */
    public Object getPropertySource() { return this; }

    /** @return true when numbers are shown with the system's separators */
    public boolean isUseSystemSeparators() { return useSystemSeparators; }

    /** @param use true to show numbers with the system's separators */
    public void setUseSystemSeparators(boolean use) { useSystemSeparators = use; }

    /** @return the decimal separator chosen for this book */
    public char getDecimalSeparator() { return decimalSeparator; }

    /** @param c the decimal separator for this book */
    public void setDecimalSeparator(char c) { decimalSeparator = c; }

    /** @return the thousands separator chosen for this book */
    public char getThousandsSeparator() { return thousandsSeparator; }

    /** @param c the thousands separator for this book */
    public void setThousandsSeparator(char c) { thousandsSeparator = c; }

    /** @return the system's decimal separator */
    public char getDefaultDecimalSeparator() { return java.text.DecimalFormatSymbols.getInstance().getDecimalSeparator(); }

    /** @return the system's thousands separator */
    public char getDefaultThousandsSeparator() { return java.text.DecimalFormatSymbols.getInstance().getGroupingSeparator(); }

    /** @return true when printing fits A4 and Letter paper to each other */
    public boolean isPaperSize() { return paperSize; }

    /** @param fit true to fit A4 and Letter paper to each other when printing */
    public void setPaperSize(boolean fit) { paperSize = fit; }

    /** @return 16 right to left, 32 left to right */
    public short getSheetDirection() { return sheetDirection; }

    /** @param direction 16 right to left, 32 left to right */
    public void setSheetDirection(short direction) { sheetDirection = direction; }

    /** @return true when more than one sheet tab is selected: edits go to every selected sheet */
    public boolean isGroupSelected() {
        int n = 0;
        for (CalcSheet s : sheets) {
            n += s.isTabSelected() ? 1 : 0;
        }
        return n > 1;
    }

    /** @return for each sheet, whether its tab is selected */
    public boolean[] getSheetSelection() {
        boolean[] selected = new boolean[sheets.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = sheets.get(i).isTabSelected();
        }
        return selected;
    }

    /** @return the reader of typed numbers in the book's locale */
    public NumberParser getNumberParser() { return numberParser; }

    /** @return the number format strings; a cell format's number format index points into it */
    public NumberFormatTable getNumberFormatTable() { return numberFormatTable; }

    /** @return the scale the book is shown at: 1, as the program has no zoom */
    public float getDisplayScale() { return 1f; }

    /**
     * Puts a sheet that {@link #removeSheet(int)} took out back at an index; the active sheet stays active.
     * @param index where the sheet goes
     * @param sheet the sheet
     */
    public void insertSheet(int index, CalcSheet sheet) {
        CalcSheet active = getActiveSheet();
        sheets.add(index, sheet);
        activeSheetIndex = sheets.indexOf(active);
        recalc();
    }
}
