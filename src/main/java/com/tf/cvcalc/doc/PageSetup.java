package com.tf.cvcalc.doc;

/**
 * The page setup of a sheet: header, footer, print area and the rows and columns to repeat on
 * each page, with the header and footer choices last made in the Page Setup dialog.
 */
public class PageSetup {
    private HeaderFooter header = new HeaderFooter();
    private HeaderFooter footer = new HeaderFooter();
    private CellRangeList printArea;
    private NameDefinition rowsToRepeat;
    private NameDefinition columnsToRepeat;
    private int activeSelection;
    private int layoutSelection;

    /** Creates a page setup without header, footer, print area or titles. */
    public PageSetup() {
    }

    /** @param other the page setup to copy; its header and footer are copied too */
    public PageSetup(PageSetup other) {
        header = new HeaderFooter(other.header);
        footer = new HeaderFooter(other.footer);
        printArea = other.printArea;
        rowsToRepeat = other.rowsToRepeat;
        columnsToRepeat = other.columnsToRepeat;
        activeSelection = other.activeSelection;
        layoutSelection = other.layoutSelection;
    }

    /** @return the header */
    public HeaderFooter getHeader() { return header; }

    /** @return the footer */
    public HeaderFooter getFooter() { return footer; }

    /** @return the print area, or null for the whole sheet */
    public CellRangeList getPrintArea() { return printArea; }

    /** @param area the print area, or null for the whole sheet */
    public void setPrintArea(CellRangeList area) { printArea = area; }

    /** @return the name that holds the rows to repeat, or null */
    public NameDefinition getRowsToRepeat() { return rowsToRepeat; }

    /** @param name the name that holds the rows to repeat, or null */
    public void setRowsToRepeat(NameDefinition name) { rowsToRepeat = name; }

    /** @return the name that holds the columns to repeat, or null */
    public NameDefinition getColumnsToRepeat() { return columnsToRepeat; }

    /** @param name the name that holds the columns to repeat, or null */
    public void setColumnsToRepeat(NameDefinition name) { columnsToRepeat = name; }

    /** @return the header preset chosen in the Page Setup dialog, -1 for a custom header */
    public int getActiveSelection() { return activeSelection; }

    /** @param index the header preset chosen, -1 for a custom header */
    public void setActiveSelection(int index) { activeSelection = index; }

    /** @return the footer preset chosen in the Page Setup dialog, -1 for a custom footer */
    public int getLayoutSelection() { return layoutSelection; }

    /** @param index the footer preset chosen, -1 for a custom footer */
    public void setLayoutSelection(int index) { layoutSelection = index; }
}
