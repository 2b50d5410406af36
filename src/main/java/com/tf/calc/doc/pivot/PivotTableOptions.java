package com.tf.calc.doc.pivot;

/**
 * The options of a pivot table.
 */
public class PivotTableOptions {
    private boolean mergeLabels;
    private boolean displayFieldsOver;
    private int reportFilterFieldCount;
    private boolean errorShown;
    private String errorValue;
    private boolean emptyShown = true;
    private String emptyValue;
    private boolean autofitColumnWidth = true;
    private boolean preserveFormatting = true;
    private boolean showGrandRow = true;
    private boolean showGrandCol = true;
    private boolean subtotalPageItems;
    private boolean alwaysDisplayItems = true;
    private boolean showDetailsEnabled = true;
    private boolean repeatItemLabels;
    private boolean showItemsWithNoData;

    /** @return the options a new pivot table starts with */
    public static PivotTableOptions createDefault() {
        return new PivotTableOptions();
    }

    /** @return a copy of these options */
    public PivotTableOptions copy() {
        PivotTableOptions o = new PivotTableOptions();
        o.mergeLabels = mergeLabels;
        o.displayFieldsOver = displayFieldsOver;
        o.reportFilterFieldCount = reportFilterFieldCount;
        o.errorShown = errorShown;
        o.errorValue = errorValue;
        o.emptyShown = emptyShown;
        o.emptyValue = emptyValue;
        o.autofitColumnWidth = autofitColumnWidth;
        o.preserveFormatting = preserveFormatting;
        o.showGrandRow = showGrandRow;
        o.showGrandCol = showGrandCol;
        o.subtotalPageItems = subtotalPageItems;
        o.alwaysDisplayItems = alwaysDisplayItems;
        o.showDetailsEnabled = showDetailsEnabled;
        o.repeatItemLabels = repeatItemLabels;
        o.showItemsWithNoData = showItemsWithNoData;
        return o;
    }

    /** @return whether to merge the outer item labels */
    public boolean isMergeLabels() { return mergeLabels; }
    /** @param v whether to merge the outer item labels */
    public void setMergeLabels(boolean v) { mergeLabels = v; }
    /** @return whether to lay report filter fields over, then down */
    public boolean isDisplayFieldsOver() { return displayFieldsOver; }
    /** @param v whether to lay report filter fields over, then down */
    public void setDisplayFieldsOver(boolean v) { displayFieldsOver = v; }
    /** @return report filter fields per column or row, 0 for all */
    public int getReportFilterFieldCount() { return reportFilterFieldCount; }
    /** @param v report filter fields per column or row, 0 for all */
    public void setReportFilterFieldCount(int v) { reportFilterFieldCount = v; }
    /** @return whether to show the error text for error values */
    public boolean isErrorShown() { return errorShown; }
    /** @param v whether to show the error text for error values */
    public void setErrorShown(boolean v) { errorShown = v; }
    /** @return the text shown for error values */
    public String getErrorValue() { return errorValue; }
    /** @param v the text shown for error values */
    public void setErrorValue(String v) { errorValue = v; }
    /** @return whether to show the empty-cell text in empty data cells */
    public boolean isEmptyShown() { return emptyShown; }
    /** @param v whether to show the empty-cell text in empty data cells */
    public void setEmptyShown(boolean v) { emptyShown = v; }
    /** @return the text shown in empty data cells */
    public String getEmptyValue() { return emptyValue; }
    /** @param v the text shown in empty data cells */
    public void setEmptyValue(String v) { emptyValue = v; }
    /** @return whether to fit the column widths on update */
    public boolean isAutofitColumnWidth() { return autofitColumnWidth; }
    /** @param v whether to fit the column widths on update */
    public void setAutofitColumnWidth(boolean v) { autofitColumnWidth = v; }
    /** @return whether to keep cell formatting on update */
    public boolean isPreserveFormatting() { return preserveFormatting; }
    /** @param v whether to keep cell formatting on update */
    public void setPreserveFormatting(boolean v) { preserveFormatting = v; }
    /** @return whether to show the grand total row */
    public boolean isShowGrandRow() { return showGrandRow; }
    /** @param v whether to show the grand total row */
    public void setShowGrandRow(boolean v) { showGrandRow = v; }
    /** @return whether to show the grand total column */
    public boolean isShowGrandCol() { return showGrandCol; }
    /** @param v whether to show the grand total column */
    public void setShowGrandCol(boolean v) { showGrandCol = v; }
    /** @return whether to subtotal the items the report filter hides */
    public boolean isSubtotalPageItems() { return subtotalPageItems; }
    /** @param v whether to subtotal the items the report filter hides */
    public void setSubtotalPageItems(boolean v) { subtotalPageItems = v; }
    /** @return whether to show the items of an empty table */
    public boolean isAlwaysDisplayItems() { return alwaysDisplayItems; }
    /** @param v whether to show the items of an empty table */
    public void setAlwaysDisplayItems(boolean v) { alwaysDisplayItems = v; }
    /** @return whether to let a double-click show an item's details */
    public boolean isShowDetailsEnabled() { return showDetailsEnabled; }
    /** @param v whether to let a double-click show an item's details */
    public void setShowDetailsEnabled(boolean v) { showDetailsEnabled = v; }
    /** @return whether to repeat item labels on each printed page */
    public boolean isRepeatItemLabels() { return repeatItemLabels; }
    /** @param v whether to repeat item labels on each printed page */
    public void setRepeatItemLabels(boolean v) { repeatItemLabels = v; }
    /** @return whether to show items with no data */
    public boolean isShowItemsWithNoData() { return showItemsWithNoData; }
    /** @param v whether to show items with no data */
    public void setShowItemsWithNoData(boolean v) { showItemsWithNoData = v; }
}
