/*
 * Shows a modal dialog for renaming a pivot table and editing its layout, format, totals, display
 * and data options. initComponents looks the controls up from the layout named in loadResources,
 * and the constructor then fills them from the pivot's current settings. While the dialog is open,
 * the listeners only keep dependent controls in step, and no setting is written until OK. On OK
 * the name is checked for emptiness and uniqueness. Each section's apply method then writes
 * differing control values into an options copy and reports a change, the copy goes to
 * PivotTableUpdater, and a refresh may follow through the shared refresh action.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.calc.doc.RangeChecker;
import com.tf.calc.doc.pivot.PivotDataOptions;
import com.tf.calc.doc.pivot.PivotFieldCollection;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.action.PivotRefreshAction;
import com.tf.calc.view.pivot.PivotTableUpdater;
import com.tf.calc.view.ui.cache.CalcCachStyleView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PivotTableOptionsDialog extends BaseDialog implements ItemListener {
    /**
     * Holds the pivot name; onOk rejects it when empty or already used by another pivot in the
     * book.
     */
    private JTextField nameField;

    // ----------------- LAYOUT COMPONENTS -----------------

    /**
     * The merge/unmerge checkbox
     */
    private JCheckBox mergeCheckBox;

    /**
     * The display fields option combo box
     */
    private JComboBox displayFieldsComboBox;

    /**
     * The report filter columns
     */
    private TFSpinControl reportFilterSpinner;

    // ----------------- FORMAT COMPONENTS -----------------

    private JCheckBox errorShowCheckBox, emptyShowCheckBox;

    /**
     * Each value field is enabled only while its matching show check box is selected;
     * loadFormatOptions and itemStateChanged keep them paired.
     */
    private JTextField errorValueField, emptyValueField;

    private JCheckBox autofitCheckBox, preserveFormattingCheckBox;

    // ----------------- PIVOT TABLE TOTALS AND FILTERS COMPONENTS -----------------

    private JCheckBox showGrandRowCheckBox, showGrandColCheckBox, subtotalPageItemCheckBox;

    // ----------------- PIVOT TABLE DISPLAY COMPONENTS -----------------

    /**
     * The always display items checkbox
     */
    private JCheckBox alwaysDisplayItemsCheckBox;

    // ----------------- DATA COMPONENTS -----------------

    /**
     * The enable show details checkbox
     */
    private JCheckBox showDetailsCheckBox;

    /**
     * The refresh data upon file opening checkbox
     */
    private JCheckBox refreshDataCheckBox;

    // ----------------- PIVOT TABLE PRINTING COMPONENTS -----------------

    /**
     * The repeat item labels on each printed page checkbox
     */
    private JCheckBox repeatItemLabelsCheckBox;

    /**
     * The show items with no data on rows/columns checkbox
     */
    private JCheckBox showItemsCheckBox;

    // ----------------- OTHER COMPONENTS AND FIELDS -----------------

    private PivotController pivotController;

    /**
     * The report filter field label
     */
    private JLabel reportFilterLabel;

    /**
     * Constructor.
     * 
     * @param _parentFrame
     *            the parent frame
     * @param controller
     *            the pivot controller that is firing the display
     */
    public PivotTableOptionsDialog(ParentFrame _parentFrame, PivotController controller) {
        // The second argument makes the dialog modal.
        super(_parentFrame, true);

        pivotController = controller;

        // Precondition: initComponents must already have assigned the controls, since populating
        // writes straight into them.
        populateControls();
    }

    /**
     * Populates all dialog controls according to the pivot opened.
     */
    private void populateControls() {
        PivotFieldContainer pivot = pivotController.getFieldContainer();
        String name = pivot.getName();
        nameField.setText(name);
        nameField.setSelectionStart(0);
        // Selects the whole name so that typing replaces it.
        nameField.setSelectionEnd(name.length());

        PivotTableOptions options = pivot.getOptions();
        loadLayoutOptions(options);
        loadFormatOptions(options);
        loadTotalsOptions(options);
        loadSubtotalOption(options);
        loadAlwaysDisplayOption(options);
        loadDataOptions(options, pivotController.getFieldContainer().getDataOptions());
    }

    /**
     * Loads the 'format' section options.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadFormatOptions(PivotTableOptions options) {
        // A true option ticks the box; a false option only disables the value field, leaving the
        // box in the state the layout gave it.
        if (options.isErrorShown()) {
            errorShowCheckBox.setSelected(true);
        } else {
            errorValueField.setEnabled(false);
        }

        // The stored value is copied only when it is non-empty; otherwise the field keeps its
        // layout text.
        if ((options.getErrorValue() != null) && (options.getErrorValue().length() > 0)) {
            errorValueField.setText(options.getErrorValue());
        }

        if (options.isEmptyShown()) {
            emptyShowCheckBox.setSelected(true);
        } else {
            emptyValueField.setEnabled(false);
        }

        if ((options.getEmptyValue() != null) && (options.getEmptyValue().length() > 0)) {
            emptyValueField.setText(options.getEmptyValue());
        }

        if (options.isAutofitColumnWidth()) {
            autofitCheckBox.setSelected(true);
        }
        if (options.isPreserveFormatting()) {
            preserveFormattingCheckBox.setSelected(true);
        }
    }

    /**
     * Loads the 'layout' section options.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadLayoutOptions(PivotTableOptions options) {
        if (options.isMergeLabels()) {
            mergeCheckBox.setSelected(true);
        } else {
            mergeCheckBox.setSelected(false);
        }

        // Index 1 is the second item added in initComponents (over) and index 0 the first (down);
        // the filter label switches between the row and column wording to match.
        if (options.isDisplayFieldsOver()) {
            displayFieldsComboBox.setSelectedIndex(1);
            reportFilterLabel.setText(getDialogResource().getString(
                "IDS_PIVOT_TABLE_OPTIONS_LAYOUT_REPORT_FILTER_FIELDS_ROW"));
        } else {
            displayFieldsComboBox.setSelectedIndex(0);
            reportFilterLabel.setText(getDialogResource().getString(
                "IDS_PIVOT_TABLE_OPTIONS_LAYOUT_REPORT_FILTER_FIELDS_COLUMN"));
        }
        // The spinner shows the stored number of report filter fields per row or column.
        reportFilterSpinner.setNumberValue(options.getReportFilterFieldCount());
    }
    
    /**
     * Loads the 'totals and filters' section options.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadTotalsOptions(PivotTableOptions options) {
        if (options.isShowGrandRow()) {
            showGrandRowCheckBox.setSelected(true);
        } else {
            showGrandRowCheckBox.setSelected(false);
        }
        
        if (options.isShowGrandCol()) {
            showGrandColCheckBox.setSelected(true);
        } else {
            showGrandColCheckBox.setSelected(false);
        }
    }
    
    /**
     * Loads the 'subtotal page item' section options.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadSubtotalOption(PivotTableOptions options) {
        if (options.isSubtotalPageItems()) {
            subtotalPageItemCheckBox.setSelected(true);
        } else {
            subtotalPageItemCheckBox.setSelected(false);
        }
    }
    
    /**
     * Loads the 'always display items' option.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadAlwaysDisplayOption(PivotTableOptions options) {
        if (options.isAlwaysDisplayItems()) {
            alwaysDisplayItemsCheckBox.setSelected(true);
        } else {
            alwaysDisplayItemsCheckBox.setSelected(false);
        }
    }

    /**
     * Loads the 'data' options section options.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadDataOptions(PivotTableOptions options, PivotDataOptions pivotDataOptions) {
        // Show-details comes from the table options, while refresh-on-open comes from the separate
        // data options object.
        if (options.isShowDetailsEnabled()) {
            showDetailsCheckBox.setSelected(true);
        } else {
            showDetailsCheckBox.setSelected(false);
        }

        if (pivotDataOptions.isRefreshOnOpen()) {
            refreshDataCheckBox.setSelected(true);
        } else {
            refreshDataCheckBox.setSelected(false);
        }
    }

    /**
     * Loads the 'repeat' options section options.
     * 
     * @param options
     *            the options to be loaded
     */
    private void loadRepeatOptions(PivotTableOptions options) {
        if (options.isRepeatItemLabels()) {
            repeatItemLabelsCheckBox.setSelected(true);
        } else {
            repeatItemLabelsCheckBox.setSelected(false);
        }

        if (options.isShowItemsWithNoData()) {
            showItemsCheckBox.setSelected(true);
        } else {
            showItemsCheckBox.setSelected(false);
        }
    }

    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#addListeners()
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        // Only these three controls need live reactions; every other control is read once in onOk.
        displayFieldsComboBox.addItemListener(this);
        errorShowCheckBox.addItemListener(this);
        emptyShowCheckBox.addItemListener(this);
    }

    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#initComponents()
     */
    protected void initComponents() {
        // get name of the pivot
        nameField = (JTextField) getControl("IDC_PIVOT_TABLE_OPTIONS_NAME");

        // ----------------- LAYOUT COMPONENTS -----------------
        mergeCheckBox = (JCheckBox) getControl("IDC_PIVOT_TABLE_OPTIONS_LAYOUT_MERGE");
        displayFieldsComboBox = (JComboBox) getControl(
            "IDC_PIVOT_TABLE_OPTIONS_LAYOUT_DISPLAY_FIELDS");
        // add display fields combo box options
        displayFieldsComboBox.addItem(getDialogResource().getString(
            "IDS_PIVOT_TABLE_OPTIONS_LAYOUT_DISPLAY_FIELDS_DOWN"));
        // The order of these two addItem calls fixes the mapping used elsewhere: index 0 means
        // down, index 1 means over.
        displayFieldsComboBox.addItem(getDialogResource().getString(
            "IDS_PIVOT_TABLE_OPTIONS_LAYOUT_DISPLAY_FIELDS_OVER"));
        reportFilterLabel = (JLabel) getControl(
            "IDC_PIVOT_TABLE_OPTIONS_LAYOUT_REPORT_FILTER_FIELDS_LABEL");
        reportFilterSpinner = (TFSpinControl) getControl(
            "IDC_PIVOT_TABLE_OPTIONS_LAYOUT_REPORT_FILTER_FIELDS");

        // ----------------- FORMAT COMPONENTS -----------------
        errorShowCheckBox = (JCheckBox) getControl("IDC_PIVOT_TABLE_OPTIONS_FORMAT_ERROR_SHOW");
        emptyShowCheckBox = (JCheckBox) getControl("IDC_PIVOT_TABLE_OPTIONS_FORMAT_EMPTY_SHOW");
        errorValueField = (JTextField) getControl("IDC_PIVOT_TABLE_OPTIONS_FORMAT_ERROR_SHOW_VALUE");
        emptyValueField = (JTextField) getControl("IDC_PIVOT_TABLE_OPTIONS_FORMAT_EMPTY_SHOW_VALUE");
        autofitCheckBox = (JCheckBox) getControl("IDC_PIVOT_TABLE_OPTIONS_FORMAT_AUTOFIT_COL_WIDTH");
        preserveFormattingCheckBox = (JCheckBox) getControl(
            "IDC_PIVOT_TABLE_OPTIONS_FORMAT_PRESERVE_FORMATTING");

        // ----------------- TOTALS AND FILTERS COMPONENTS -----------------
        showGrandRowCheckBox = (JCheckBox) getControl(
                "IDC_PIVOT_TABLE_OPTIONS_TOTALS_AND_FILTERS_SHOW_GRAND_ROW");
        showGrandColCheckBox = (JCheckBox) getControl(
                "IDC_PIVOT_TABLE_OPTIONS_TOTALS_AND_FILTERS_SHOW_GRAND_COL");
        subtotalPageItemCheckBox = (JCheckBox) getControl(
                "IDC_PIVOT_TABLE_OPTIONS_TOTALS_AND_FILTERS_SUBTOTAL_PAGE_ITEM");
        
        // ----------------- DISPLAY COMPONENTS -----------------
        alwaysDisplayItemsCheckBox = (JCheckBox) getControl(
                "IDC_PIVOT_TABLE_OPTIONS_DISPLAY_ALWAYS_DISPLAY_ITEMS");

        // ----------------- DATA COMPONENTS -----------------
        showDetailsCheckBox = (JCheckBox) getControl("IDC_PIVOT_TABLE_OPTIONS_DATA_ENABLE_SHOW_DETAILS");
        refreshDataCheckBox = (JCheckBox) getControl("IDC_PIVOT_TABLE_OPTIONS_DATA_REFRESH_DATA");
    }

    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#initLayout()
     */
    protected void loadResources() {
        // Loads the dialog layout and its string resource bundle through this class's loader; the
        // control ids used in initComponents must exist in that layout.
        loadLayout("com/tf/calc/view/resources/PivotTableOptionsDlg.ui",
            "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    /**
     * Closes the dialog.
     */
    protected void onCancel() {
        // Cancel closes without writing anything, since the options are only changed by the apply
        // methods that onOk calls.
        setVisible(false);
        dispose();
    }

    /**
     * Each apply method works the same way: compare a control with the stored option, write only
     * values that differ, and return true if any was written. For example, a stored merge flag of
     * false with the box ticked sets it to true and returns true.
     */
    private boolean applyLayoutOptions(PivotTableOptions options) {
        boolean fire = false;

        if (options.isMergeLabels() != mergeCheckBox.isSelected()) {
            options.setMergeLabels(mergeCheckBox.isSelected());
            fire = true;
        }

        boolean displayFields = options.isDisplayFieldsOver();
        // True means over, matching the combo item order.
        boolean reportFilterColumns = displayFieldsComboBox.getSelectedIndex() == 1;
        if (displayFields != reportFilterColumns) {
            options.setDisplayFieldsOver(reportFilterColumns);
            fire = true;
        }

        // Stored count 2 with the spinner at 3 sets 3 and reports a change; the spinner value is
        // cast to int when stored.
        if (options.getReportFilterFieldCount() != reportFilterSpinner.getNumberValue()) {
            options.setReportFilterFieldCount((int) reportFilterSpinner.getNumberValue());
            fire = true;
        }

        return fire;
    }
    
    private boolean applyDataOptions(PivotTableOptions options, PivotDataOptions pivotDataOptions) {
        boolean fire = false;
        
        if (options.isShowDetailsEnabled() != showDetailsCheckBox.isSelected()) {
            options.setShowDetailsEnabled(showDetailsCheckBox.isSelected());
            // A change to show-details also resets the CalcCachStyleView cache.
            CalcCachStyleView.reset();
            fire = true;
        }
        
        // Refresh-on-open is written to the data options object passed in, not to the table
        // options.
        if (pivotDataOptions.isRefreshOnOpen() != refreshDataCheckBox.isSelected()) {
            pivotDataOptions.setRefreshOnOpen(refreshDataCheckBox.isSelected());
            fire = true;
        }
        
        return fire;
    }
    
    private boolean applyTotalsOptions(PivotTableOptions options) {
        boolean fire = false;
        
        if (options.isShowGrandRow() != showGrandRowCheckBox.isSelected()) {
            options.setShowGrandRow(showGrandRowCheckBox.isSelected());
            fire = true;
        }
        
        if (options.isShowGrandCol() != showGrandColCheckBox.isSelected()) {
            options.setShowGrandCol(showGrandColCheckBox.isSelected());
            fire = true;
        }
        return fire;
    }
    
    private boolean applySubtotalOption(PivotTableOptions options) {
        boolean fire = false;
        
        if (options.isSubtotalPageItems() != subtotalPageItemCheckBox.isSelected()) {
            options.setSubtotalPageItems(subtotalPageItemCheckBox.isSelected());
            fire = true;
        }
        
        return fire;
    }
    
    private boolean applyAlwaysDisplayOption(PivotTableOptions options) {
        boolean fire = false;
        
        if (options.isAlwaysDisplayItems() != alwaysDisplayItemsCheckBox.isSelected()) {
            options.setAlwaysDisplayItems(alwaysDisplayItemsCheckBox.isSelected());
            fire = true;
        }
        
        return fire;
    }
    
    private boolean applyRepeatOptions(PivotTableOptions options) {
        boolean fire = false;
        
        if (options.isRepeatItemLabels() != repeatItemLabelsCheckBox.isSelected()) {
            options.setRepeatItemLabels(repeatItemLabelsCheckBox.isSelected());
            fire = true;
        }
        
        if (options.isShowItemsWithNoData() != showItemsCheckBox.isSelected()) {
            options.setShowItemsWithNoData(showItemsCheckBox.isSelected());
            fire = true;
        }
        
        return fire;
    }
    
    private boolean applyFormatOptions(PivotTableOptions options) {
        boolean fire = false;
        
        if (options.isErrorShown() != errorShowCheckBox.isSelected()) {
            options.setErrorShown(errorShowCheckBox.isSelected());
            fire = true;
        }
        // When a value is stored, any difference replaces it, so clearing the field stores an
        // empty string. When none is stored, only non-blank text is saved, so "  " leaves it null
        // while "x" is saved.
        String errorValue = errorValueField.getText();
        if (options.getErrorValue() != null) {
            if (errorValue == null || !errorValue.equals(options.getErrorValue())) {
                options.setErrorValue(errorValue);
                fire = true;
            }
        } else if (errorValue != null && errorValue.trim().length() != 0) {
            options.setErrorValue(errorValue);
            fire = true;
        }
        
        // The empty-cell value follows the same rules as the error value above.
        String emptyValue = emptyValueField.getText();
        if (options.getEmptyValue() != null) {
            if (emptyValue == null || !emptyValue.equals(options.getEmptyValue())) {
                options.setEmptyValue(emptyValue);
                fire = true;
            }
        } else if (emptyValue != null && emptyValue.trim().length() != 0) {
            options.setEmptyValue(emptyValue);
            fire = true;
        }
        
        if (options.isEmptyShown() != emptyShowCheckBox.isSelected()) {
            options.setEmptyShown(emptyShowCheckBox.isSelected());
            fire = true;
        }
        if (options.isAutofitColumnWidth() != autofitCheckBox.isSelected()) {
            options.setAutofitColumnWidth(autofitCheckBox.isSelected());
            fire = true;
        }
        
        if (options.isPreserveFormatting() != preserveFormattingCheckBox.isSelected()) {
            options.setPreserveFormatting(preserveFormattingCheckBox.isSelected());
            fire = true;
        }
        
        return fire;
    }
    
    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onOk()
     */
    protected void onOk() {
        String name = nameField.getText();
        // An empty name shows a warning and returns, leaving the dialog open for correction.
        if (name == null || name.length() == 0) {
            MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_INVALID_NAME", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // check whether the name is valid (not already in use)
        // can be the same name as the originally selected name
        CalcDocument book = pivotController.getFieldContainer().getBook();
        if (book != null) {
            PivotFieldCollection pivots = book.getPivotFieldCollection();
            int count = pivots.size();
            for (int x = 0; x < count; ++x) {
                PivotFieldContainer other = pivots.get(x);
                // Compares containers by identity so the pivot being edited may keep its own name;
                // only other pivots count as clashes, and the name match is case-sensitive.
                if (other != pivotController.getFieldContainer()) {
                    if (other.getName().equals(name)) {
                        // name already exists
                        MessageUtil
                            .showMessage("ID_MSG_PIVOT_TABLE_NAME_ALREADY_EXIST", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
        }

        // everything is ok, apply changes and close dialog

        PivotFieldContainer pivot = pivotController.getFieldContainer();
        // Option edits go into the object returned by copy(), which is what PivotTableUpdater
        // receives.
        PivotTableOptions pivotOptions = pivot.getOptions().copy();
        // Runs before any option is written.
        pivotController.prepareUpdate();
        
        boolean anyChanged = false;
        boolean optionsChanged = false;
        
        // A rename alone sets anyChanged but not optionsChanged, so the updater runs with
        // optionsChanged false.
        if (!name.equals(pivot.getName())) {
            anyChanged = true;
        }
        
        // anyChanged becomes true for any change, name or option. It alone decides whether
        // PivotTableUpdater runs.
        if (applyLayoutOptions(pivotOptions)) {
            anyChanged = true;
            optionsChanged = true;
        }
        
        if (applyFormatOptions(pivotOptions)) {
            anyChanged = true;
            optionsChanged = true;
        }
        
        if (applyTotalsOptions(pivotOptions)) {
            anyChanged = true;
            optionsChanged = true;
        }
        
        if (applySubtotalOption(pivotOptions)) {
            anyChanged = true;
            optionsChanged = true;
        }
        
        if (applyAlwaysDisplayOption(pivotOptions)) {
            anyChanged = true;
            optionsChanged = true;
        }
        
        // applyDataOptions writes refresh-on-open straight into the live data options, not the
        // copy, so that change sticks even without an update.
        if (applyDataOptions(pivotOptions, pivot.getDataOptions())) {
            anyChanged = true;
            optionsChanged = true;
        }
        
        CalcBookView bookView = (CalcBookView) getParentFrame().getBookView();
        if (anyChanged) {
            // The updater gets the new name, the edited options and whether any option changed.
            PivotTableUpdater.update(bookView, pivotController, name,
                pivotOptions, optionsChanged);
        }
        
        // refresh the pivot table when the active cell lies in a checked range
        RangeChecker ck = book.getRangeChecker();
        CellSelection activeCell = book.getSelection();
        
        // This check runs whether or not anything changed, so OK with no edits can still trigger a
        // refresh.
        if (ck.contains(activeCell.getCurrentRange())) {
            
            PivotRefreshAction action = PivotRefreshAction.INSTANCE;
            // The shared action instance gets its interactive flag, frame, range and selection set
            // before it is invoked.
            action.setInteractive(false);
            
            CellData cellData = book.getCellData(activeCell.getActiveRow(), activeCell
                .getActiveColumn());
            
            action.setParentFrame(getParentFrame());
            // The range is the single top-left cell reported by the CellData at the active cell;
            // if that starts at row 4, column 2, the range is (4,2,4,2).
            action.setRange(new CellData(cellData.getFirstRow(), cellData.getFirstColumn(), cellData
                .getFirstRow(), cellData.getFirstColumn()));
            action.setSelection(activeCell);
            
            // The action is invoked directly with no event.
            action.actionPerformed(null);
            
        }
        
        // The dialog closes only on this path; the validation failures above return with it still
        // open.
        setVisible(false);
        dispose();
    }
    
    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e) {
        // Item events fire on both select and deselect, so reading the current selection keeps the
        // field's enabled state right either way.
        if (e.getSource() == errorShowCheckBox) {
            errorValueField.setEnabled(errorShowCheckBox.isSelected());
        } else if (e.getSource() == emptyShowCheckBox) {
            emptyValueField.setEnabled(emptyShowCheckBox.isSelected());
        } else if (e.getSource() == displayFieldsComboBox) {
            // A combo change fires a deselect and then a select event, so the label may be set
            // twice; the last write matches the new index.
            if (displayFieldsComboBox.getSelectedIndex() == 0) {
                reportFilterLabel.setText(getDialogResource().getString(
                    "IDS_PIVOT_TABLE_OPTIONS_LAYOUT_REPORT_FILTER_FIELDS_COLUMN"));
            } else {
                reportFilterLabel.setText(getDialogResource().getString(
                    "IDS_PIVOT_TABLE_OPTIONS_LAYOUT_REPORT_FILTER_FIELDS_ROW"));
            }
        }
    }
}
