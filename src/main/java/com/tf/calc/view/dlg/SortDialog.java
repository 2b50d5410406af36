/*
 * Sort dialog for the active sheet's selection. It presets three key combos and their order
 * buttons from the book's SortSettings and the sort-options dialog, and it lets the user treat the
 * top of the selection as a header row. The header-row button moves the current selection's first
 * row down past the header, and restoreInitialFirstRow puts it back, which cancel and the
 * no-header button both rely on. On OK it turns the chosen combo entries into sheet indices and
 * runs the sheet's sort between beginUpdate and endUpdate, with change and edit monitors attached.
 * The sort is recorded as a SortEdit so it can be undone.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.DataListManager;
import com.tf.calc.doc.SortSettings;
import com.tf.calc.doc.exception.SortConfirmException;
import com.tf.calc.doc.exception.SortException;
import com.tf.calc.doc.util.SortUtil;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcViewController;
import com.tf.calc.view.undo.CellEditListener;
import com.tf.calc.view.undo.ChangeMonitor;
import com.tf.calc.view.undo.CommonUndoBuffer;
import com.tf.calc.view.undo.SortEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.manager.EnvironmentManager;
import com.tf.common.util.UIUtil;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRefUtil;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.EditMonitor;
import com.tf.cvcalc.doc.IndexRange;
import com.tf.cvcalc.doc.Reference;
import com.tf.cvcalc.doc.ReferenceSet;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.dlg.BaseDialog;
import com.tf.drawing.DrawingContainer;

public class SortDialog extends BaseDialog implements ActionListener, KeyListener {
    private JComboBox sortByCombo;
    private JComboBox then1Combo;
    private JComboBox then2Combo;
    private JRadioButton sortAscendingButton;
    private JRadioButton sortDescendingButton;
    private JRadioButton then1AscendingButton;
    private JRadioButton then1DescendingButton;
    private JRadioButton then2AscendingButton;
    private JRadioButton then2DescendingButton;
    private JRadioButton headerRowButton;
    private JRadioButton noHeaderRowButton;
    private ButtonGroup sortButtonGroup = new ButtonGroup();
    private ButtonGroup then1ButtonGroup = new ButtonGroup();
    private ButtonGroup then2ButtonGroup = new ButtonGroup();
    private ButtonGroup headerButtonGroup = new ButtonGroup();
    private JButton optionsButton;

    /** The sort options dialog. */
    private SortOptionDialog optionsDialog;

    /**
     * Three fixed labels: index 0 is the 'none' entry at the top of every combo, index 1 prefixes
     * column labels and index 2 prefixes row labels.
     */
    private String[] comboItems;
    private CalcSheetView sheetView;

    /**
     * Stores the last header row mode. 0: header row. 1: no header row.
     */
    private int lastHeaderMode;

    /**
     * The start row of the initial selection, restored when the header row
     * is switched off or the dialog is closed.
     */
    private int initialFirstRow;

    /**
     * Read in initControls to preset the buttons and options, and written back field by field in
     * onOk.
     */
    private SortSettings sortSettings = null;

    /**
     * Constructs an instance.
     * @param parent the parent frame.
     * @param modal if modal.
     */
    public SortDialog(CalcSheetView parent, boolean modal) {
        super(parent, modal);
        this.sheetView = parent;
        this.sortSettings = this.sheetView.getBook().getSortSettings();

        // Starts at 1 (no header) to match setHeaderMode(1) in initControls, so the first click on
        // the header-row button really moves the selection.
        this.lastHeaderMode = 1;
        comboItems = new String[3];
        comboItems[0] = CalcStrings.getString("ID_COMBOITEM_NONE");
        comboItems[1] = CalcStrings.getString("ID_COMBOITEM_COLUMN");
        comboItems[2] = CalcStrings.getString("ID_COMBOITEM_ROW");
        // Prepare sub-dialogs.
        optionsDialog = new SortOptionDialog(parent, true);
        optionsDialog.pack();
        optionsDialog.setLocationRelativeTo(parent);

        // The options dialog must exist before these calls, because initControls presets it and
        // refreshSortItems reads its direction. initControls also needs the controls already
        // fetched by initComponents.
        this.initControls();
        this.refreshSortItems();

        UIUtil.registerKeyListener(this, this);

        this.addWindowListener(new FocusOnOpenAdapter(this));
        // Enter on the root pane presses the OK button, which leads to onOk.
        this.getRootPane().setDefaultButton(okButton);

        // Captured from the selection's first range before any header move; onCancel and the
        // no-header button restore this row.
        initialFirstRow = sheetView.getActiveSheet().getSelection().getRange(0).getFirstRow();
    }

    /**
     * Initializes the controls.
     */
    private void initControls() {
        this.setResizable(false);

        // Each combo's drop-down shows six rows before it scrolls.
        sortByCombo.setMaximumRowCount(6);

        if (sortSettings.sortAscending) {
            sortAscendingButton.setSelected(true);
            sortDescendingButton.setSelected(false);
        } else {
            sortAscendingButton.setSelected(false);
            sortDescendingButton.setSelected(true);
        }

        then1Combo.setMaximumRowCount(6);

        if (sortSettings.then1Ascending) {
            then1AscendingButton.setSelected(true);
            then1DescendingButton.setSelected(false);
        } else {
            then1AscendingButton.setSelected(false);
            then1DescendingButton.setSelected(true);
        }

        then2Combo.setMaximumRowCount(6);

        if (sortSettings.then2Ascending) {
            then2AscendingButton.setSelected(true);
            then2DescendingButton.setSelected(false);
        } else {
            then2AscendingButton.setSelected(false);
            then2DescendingButton.setSelected(true);
        }

        // Grouping each pair keeps at most one of its two buttons selected from here on.
        sortButtonGroup.add(sortAscendingButton);
        sortButtonGroup.add(sortDescendingButton);
        then1ButtonGroup.add(then1AscendingButton);
        then1ButtonGroup.add(then1DescendingButton);
        then2ButtonGroup.add(then2AscendingButton);
        then2ButtonGroup.add(then2DescendingButton);

        headerButtonGroup.add(headerRowButton);
        headerButtonGroup.add(noHeaderRowButton);

        // The options dialog is preset from the stored settings, because refreshSortItems and onOk
        // read direction, order and case from the options dialog, not from sortSettings.
        optionsDialog.setTopToBottom(sortSettings.topToBottom);
        optionsDialog.setOrderIndex(sortSettings.orderIndex);
        optionsDialog.setCaseSensitive(sortSettings.caseSensitive);

        this.setHeaderMode(1);
    }

    /**
     * Sets the sort order.
     * @param sortOrder the sort order.
     */
    public void setSortOrder(int sortOrder) {
        // Code 0 selects ascending and 1 descending; any other value leaves the buttons as they
        // are.
        switch (sortOrder) {
        case 0:
            sortAscendingButton.setSelected(true);
            break;
        case 1:
            sortDescendingButton.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Gets the sort order.
     * @return the sort order code.
     */
    public int getSortOrder() {
        if (sortAscendingButton.isSelected()) {
            return 0;
        } else if (sortDescendingButton.isSelected()) {
            return 1;
        }
        // Returns -1 only when neither button of the pair is selected.
        return -1;
    }

    /**
     * Sets the 'then 1'.
     * @param then1order the order code.
     */
    public void setThen1Order(int then1order) {
        // Same codes as setSortOrder: 0 ascending, 1 descending, others ignored.
        switch (then1order) {
        case 0:
            then1AscendingButton.setSelected(true);
            break;
        case 1:
            then1DescendingButton.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Gets the 'then 1'.
     * @return the order code.
     */
    public int getThen1Order() {
        if (then1AscendingButton.isSelected()) {
            return 0;
        } else if (then1DescendingButton.isSelected()) {
            return 1;
        }
        // Returns -1 only when neither button of the pair is selected.
        return -1;
    }

    /**
     * Sets the 'then 2'.
     * @param then2Order the order code.
     */
    public void setThen2Order(int then2Order) {
        // Same codes as setSortOrder: 0 ascending, 1 descending, others ignored.
        switch (then2Order) {
        case 0:
            then2AscendingButton.setSelected(true);
            break;
        case 1:
            then2DescendingButton.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Gets the 'then 2'.
     * @return the order code.
     */
    public int getThen2Order() {
        if (then2AscendingButton.isSelected()) {
            return 0;
        } else if (then2DescendingButton.isSelected()) {
            return 1;
        }
        // Returns -1 only when neither button of the pair is selected.
        return -1;
    }

    /**
     * Sets the header mode.
     * @param headerMode 0 means 'has header row', 1 means 'no header row',
     */
    public void setHeaderMode(int headerMode) {
        switch (headerMode) {
        case 0:
            headerRowButton.setSelected(true);
            break;
        case 1:
            noHeaderRowButton.setSelected(true);
            break;
        default:
            break;
        }
    }

    /**
     * Gets the header mode. 0 means 'has header row', 1 means 'no header row',
     * -1 means neither is selected.
     * @return the header mode.
     */
    public int getHeaderMode() {
        if (headerRowButton.isSelected()) {
            return 0;
        } else if (noHeaderRowButton.isSelected()) {
            return 1;
        }
        return -1;
    }

    /**
     * Handles the action event.
     * @param ae the ActionEvent.
     * @see ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        Object source = ae.getSource();
        if (source == optionsButton) {
            // The options dialog is modal, so this call blocks until it closes. The refresh then
            // picks up a changed direction.
            optionsDialog.setVisible(true);
            // Refresh the combos after the options dialog is closed.
            this.refreshSortItems();
        } else if (source == headerRowButton) {
            // The guard stops a repeated click from moving the first row down a second time.
            if (lastHeaderMode == 0) {
                return;
            }
            CellSelection selection = sheetView.getActiveSheet().getSelection();
            CellData data = selection.getCurrentRange();
            CalcSheet model = sheetView.getActiveSheet();
            // The new first row is one past the last row of the merged range at the selection's
            // top-left cell. E.g. a top-left cell merged over rows 3 and 4 moves the first row to
            // 5; an unmerged cell moves it down by one.
            int headerRow = model.getMergedRange(data.getFirstRow(), data.getFirstColumn()).getLastRow() + 1;
            data.setFirstRow(headerRow);
            selection.setActiveRow(headerRow);

            // The labels are rebuilt after the move, so the header texts are read from the row
            // just above the new start.
            this.refreshSortItems();
            lastHeaderMode = 0;

            this.sortByCombo.repaint();
            sheetView.getBookView().getHeaderPanel().repaint();
        } else if (source == noHeaderRowButton) {
            if (lastHeaderMode == 1) {
                return;
            }
            // The first row returns to the value captured in the constructor before the labels are
            // rebuilt.
            this.restoreInitialFirstRow();
            this.refreshSortItems();
            lastHeaderMode = 1;

            this.sortByCombo.repaint();
            sheetView.getBookView().getHeaderPanel().repaint();

        }
    }

    /**
     * Restores the start row of the initial selection.
     */
    private void restoreInitialFirstRow() {
        CellSelection selection = sheetView.getActiveSheet().getSelection();
        CellData data = selection.getCurrentRange();
        data.setFirstRow(initialFirstRow);
        selection.setActiveRow(initialFirstRow);
    }

    /**
     * Refreshes the sort dialog combos.
     */
    private void refreshSortItems() {
        String[] newItems = null;
        CalcDocument doc = sheetView.getBook();

        // The labels are built from the first range of the active sheet's selection.
        CellData selectedCell = doc.getSheet(doc.getActiveSheetIndex()).getSelection().getRange(0);
        int startRow = selectedCell.getFirstRow();
        int endRow = selectedCell.getLastRow();
        int startCol = selectedCell.getFirstColumn();
        int endCol = selectedCell.getLastColumn();

        int index = 0;
        String item;
        if (optionsDialog.isTopToBottom()) {
            // One entry per selected column plus the leading 'none'; e.g. columns 2 to 4 give four
            // items, 'none' followed by three column labels.
            newItems = new String[endCol - startCol + 1 + 1];
            newItems[index++] = this.comboItems[0];
            if (headerRowButton.isSelected()) {
                CalcSheet sheetModel = sheetView.getBookView().getController().getSheet();

                // Use the header row above the selection as item text.
                for (int col = startCol; col <= endCol; col++) {
                    // With a header, each label is the text of the cell in the row just above the
                    // start row. Cells of type 0 or -1 fall back to the generic column label.
                    CellValue cellValue = sheetModel.getCellValue(startRow - 1, col);
                    if (cellValue.getType() != 0 && cellValue.getType() != -1) {
                        item = cellValue.getText(doc);
                        newItems[index++] = String.valueOf(item);
                    } else {
                        item = "(" + this.comboItems[1] + " " + CellRefUtil.getColumnName(col, true, false, 0) + ")";
                        newItems[index++] = item;
                    }
                }

            } else {
                for (int col = startCol; col <= endCol; col++) {
                    item = "(" + this.comboItems[1] + " " + CellRefUtil.getColumnName(col, true, false, 0) + ")";
                    newItems[index++] = item;
                }
            }
            headerRowButton.setEnabled(true);
            noHeaderRowButton.setEnabled(true);
        } else {
            // For left-to-right sorting there is one entry per selected row plus 'none'. Rows are
            // labelled with row + 1, so rows 0 to 2 show 1, 2 and 3, and the header buttons are
            // disabled.
            newItems = new String[endRow - startRow + 1 + 1];
            newItems[index++] = this.comboItems[0];

            for (int row = startRow + 1; row <= endRow + 1; row++) {
                newItems[index++] = this.comboItems[2] + row;
            }
            headerRowButton.setEnabled(false);
            noHeaderRowButton.setEnabled(false);
        }

        // All three combos get the same items, so an index means the same column or row in each.
        // onOk relies on this when it maps the indices.
        sortByCombo.setModel(new ArrayComboBoxModel(newItems));
        then1Combo.setModel(new ArrayComboBoxModel(newItems));
        then2Combo.setModel(new ArrayComboBoxModel(newItems));
        // set default selected index
        sortByCombo.setSelectedIndex(1); // sort by first column
        then1Combo.setSelectedIndex(0);
        then2Combo.setSelectedIndex(0);
        sortByCombo.repaint();
        then1Combo.repaint();
        then2Combo.repaint();

        // A whole-column selection disables the header buttons in either direction.
        if (selectedCell.isWholeColumn()) {
            headerRowButton.setEnabled(false);
            noHeaderRowButton.setEnabled(false);
        }

    }

    protected void initComponents() {
        // These control ids must match the ones in the SortDlg.ui layout that loadResources loads.
        sortByCombo = (JComboBox) this.getControl("IDC_SORT_SORTBY_LIST");
        then1Combo = (JComboBox) this.getControl("IDC_SORT_THEN1_LIST");
        then2Combo = (JComboBox) this.getControl("IDC_SORT_THEN2_LIST");

        sortAscendingButton = (JRadioButton) this.getControl("IDC_SORT_SORT_ASCENDING");
        sortDescendingButton = (JRadioButton) this.getControl("IDC_SORT_SORT_DESCENDING");
        then1AscendingButton = (JRadioButton) this.getControl("IDC_SORT_THEN1_ASCENDING");
        then1DescendingButton = (JRadioButton) this.getControl("IDC_SORT_THEN1_DESCENDING");
        then2AscendingButton = (JRadioButton) this.getControl("IDC_SORT_THEN2_ASCENDING");
        then2DescendingButton = (JRadioButton) this.getControl("IDC_SORT_THEN2_DESCENDING");

        headerRowButton = (JRadioButton) this.getControl("IDC_SORT_HEADERROW");
        noHeaderRowButton = (JRadioButton) this.getControl("IDC_SORT_NOHEADERROW");

        optionsButton = (JButton) this.getControl("IDC_SORT_OPTIONS");

        // In lite mode the options button is hidden. The options dialog is still read for
        // direction, order and case, using the values preset from sortSettings.
        if (EnvironmentManager.isLiteMode()) {
            optionsButton.setVisible(false);
        }
    }

    protected void onCancel() {
        // Undoes any header-row move of the selection before the dialog closes.
        this.restoreInitialFirstRow();

        setVisible(false);
        sheetView.getBookView().repaint();
        dispose();
    }

    protected void onOk() {
        CalcBookView bookView = this.sheetView.getBookView();
        CalcViewController controller = bookView.getController();
        // The direction is stored first, because it decides below whether the offset is a column
        // or a row.
        sortSettings.topToBottom = this.optionsDialog.isTopToBottom();
        int startData = 1;
        if (sortSettings.topToBottom) {
            // The offset is the selection's first column when sorting top to bottom, and its first
            // row otherwise.
            startData = this.sheetView.getActiveSheet().getSelection().getRange(0).getFirstColumn();
        } else {
            startData = this.sheetView.getActiveSheet().getSelection().getRange(0).getFirstRow();
        }
        int sortIndex = sortByCombo.getSelectedIndex();
        int then1Index = then1Combo.getSelectedIndex();
        int then2Index = then2Combo.getSelectedIndex();

        // Index 0 is the 'none' entry. A primary key is required, so a warning is shown and the
        // dialog stays open.
        if (sortIndex == 0) {
            MessageUtil.showMessage("ID_MSG_SORT_REFERENCE_IS_NOT_VALID", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Maps combo positions to sheet indices. With the selection starting at column 3, item 2
        // gives 2 + 3 - 1 = 4, the selection's second column. Secondary keys left on 'none' become
        // -1.
        sortIndex = sortIndex + startData - 1;
        then1Index = then1Index == 0 ? -1 : then1Index + startData - 1;
        then2Index = then2Index == 0 ? -1 : then2Index + startData - 1;

        // Each flag is true only when its ascending button is selected, so a -1 from a getter
        // counts as descending.
        sortSettings.sortAscending = this.getSortOrder() == 0;
        sortSettings.then1Ascending = this.getThen1Order() == 0;
        sortSettings.then2Ascending = this.getThen2Order() == 0;

        sortSettings.caseSensitive = this.optionsDialog.isCaseSensitive();
        sortSettings.orderIndex = this.optionsDialog.getOrderIndex();

        SortEdit undo = null;

        CalcSheet model = this.sheetView.getActiveSheet();
        CellSelection selection = this.sheetView.getActiveSheet().getSelection();

        // Copy of the current selection range.
        CellData selectedCell = selection.getCurrentRange().copy();

        // The range to sort.
        DataListManager dataSources = model.getDataLists();
        // The data list is looked up for the copied range in the chosen direction.
        IndexRange[] dataSourceRanges = dataSources.getList(selectedCell, sortSettings.topToBottom).getRanges();

        // Adjust the data source ranges before checking
        // whether the range is already sorted.
        IndexRange[] assumedDataSourceRanges = SortUtil.adjustRanges(dataSourceRanges, selectedCell,
                sortSettings.topToBottom);

        // Whether the data is already sorted is checked against both the original and the adjusted
        // ranges.
        boolean sortComplete = SortUtil.isSorted(dataSourceRanges, selectedCell, model,
                assumedDataSourceRanges, sortSettings.topToBottom);

        // The selection is adjusted only when the adjusted ranges are non-empty and not already
        // sorted.
        if (assumedDataSourceRanges.length != 0 && !sortComplete) {
            int sortResult = 0;

            // Top-to-bottom sorting adjusts rows, otherwise columns.
            if (sortSettings.topToBottom) {
                sortResult = SortUtil.findRowBoundary(selectedCell, model,
                        assumedDataSourceRanges);
            } else {
                sortResult = SortUtil.findColumnBoundary(selectedCell, model,
                        assumedDataSourceRanges);
            }
            // Adjust the selection when a boundary was found.
            if (sortResult != 0) {

                // A non-zero boundary replaces the first row when the sheet's row-below flag is
                // on, and the last row otherwise. Columns use the column-to-right flag the same
                // way. The live selection changes here, while selectedCell keeps the earlier copy.
                if (sortSettings.topToBottom && model.isRowBelow()) {
                    selection.getCurrentRange().setFirstRow(sortResult);
                } else if (sortSettings.topToBottom && !model.isRowBelow()) {
                    selection.getCurrentRange().setLastRow(sortResult);
                }

                else if (!sortSettings.topToBottom && model.isColumnToRight()) {

                    selection.getCurrentRange().setFirstColumn(sortResult);
                } else if (!sortSettings.topToBottom && !model.isColumnToRight()) {
                    selection.getCurrentRange().setLastColumn(sortResult);
                }

            }
        }

        // Save the sort state for undo event.
        try {
            // The edit covers every range of the selection as it stands after the boundary
            // adjustment.
            undo = new SortEdit("Sort", controller, this.sheetView.getActiveSheet(),
                    this.sheetView.getActiveSheet().getSelection().getAllRanges());
            // Save the 'before sort' state.
            undo.saveBeforeState();
            undo.end();

            // begin sort: append listeners.
            bookView.beginUpdate();
            ReferenceSet changeSet = model.getReferenceSet();

            ChangeMonitor changeMonitor = new ChangeMonitor(changeSet, bookView.getUndoManager());
            // The change monitor listens to the sheet's reference set only while the sort runs;
            // the finally block removes it.
            changeSet.addListener(changeMonitor);
            // References into the copied range are marked dirty before the sort and cleared again
            // in the finally block.
            Iterator it = changeSet.getReferences(selectedCell);
            // set cells dirty before sort
            while (it.hasNext()) {
                Reference reference = (Reference) it.next();
                reference.getTarget().setDirty(true);
            }

            EditMonitor editRecordMonitor = model.getEditMonitor();
            // The edit monitor reports cell edits made by the sort to the book view's undo manager
            // until stop() is called below.
            editRecordMonitor.start(new CellEditListener(model, bookView.getUndoManager()));
            // The main bean is cast to DrawingContainer to reach its undo buffer. When the buffer
            // exists, it is opened here and committed after the sort.
            CommonUndoBuffer commonUndoBuffer = (CommonUndoBuffer) ((DrawingContainer) this.sheetView.getMainBean()).getUndoBuffer();
            if (commonUndoBuffer != null) {
                commonUndoBuffer.begin();
            }

            try {
                // Sorts the active sheet with the mapped key indices, the stored order and case
                // flags, and the options dialog's auto-fill values.
                this.sheetView.getBook().getSheet(this.sheetView.getBook().getActiveSheetIndex()).sort(sortIndex, sortSettings.sortAscending, then1Index, sortSettings.then1Ascending, then2Index, sortSettings.then2Ascending, sortSettings.topToBottom, sortSettings.caseSensitive, this.optionsDialog.getAutoFillValues());
            } finally {
                // Also when the sort throws, so no monitor or open buffer outlives it.
                if (commonUndoBuffer != null) {
                    commonUndoBuffer.setActive(false);
                    commonUndoBuffer.commit();
                }

                // end sort: remove listeners.
                changeSet.removeListener(changeMonitor);
                editRecordMonitor.stop();
                // set dirty state back to false
                it = changeSet.getReferences(selectedCell);
                while (it.hasNext()) {
                    Reference reference = (Reference) it.next();
                    reference.getTarget().setDirty(false);
                }
            }
            // update current selection
            controller.updateSelection(this.sheetView.getActiveSheet().getSelection());
            // The after state is taken once the selection has been updated. Then the edit is
            // queued and the update ended.
            undo.saveAfterState();
            // add sort to undo queue
            bookView.addUndoEdit(undo);
            bookView.endUpdate();

            // The dialog closes only after a sort that completes without an exception.
            this.setVisible(false);
            dispose();
            this.sheetView.getBookView().repaint();
        } catch (SortException sortException) {
            // A sort error cancels the update and keeps the dialog open. The three known messages
            // map to warnings; any other message shows nothing.
            bookView.cancelUpdate();
            if (sortException.getMessage().equals("INVALID_MERGED_CELL")) {
                MessageUtil.showMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED", JOptionPane.WARNING_MESSAGE);
            } else if (sortException.getMessage().equals("MULTIPLE_SELECTION")) {
                MessageUtil.showMessage("ID_MSG_MULTIPLE_SELECTION_NOT_VALID", JOptionPane.WARNING_MESSAGE);
            } else if (sortException.getMessage().equals("NO_LIST")) {
                MessageUtil.showMessage("ID_MSG_NO_LIST_FOUND", JOptionPane.WARNING_MESSAGE);
            }
        } catch (SortConfirmException confirmException) {
            // Record the sort so that it can be undone.
            undo.saveAfterState();
            // The sort that was already applied is recorded and posted to the undo manager before
            // the update ends.
            undo.end();
            bookView.getUndoManager().postEdit(undo);
            // Posts the sort with the rest of the update, so the undo below reverts the sort.
            bookView.endUpdate();

            // If the controller asks for an undo, the sort just posted is reverted and the dialog
            // stays open. Otherwise the dialog closes as after a normal sort.
            if (controller.shouldUndo(confirmException)) {
                this.sheetView.getActiveUndoManager().undo();
            } else {
                this.setVisible(false);
                dispose();
                this.sheetView.getBookView().repaint();
            }
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // The dialog also receives its own key events through the KeyListener it implements.
        this.addKeyListener(this);
        // The combos and order buttons are routed to actionPerformed as well, but there only the
        // options and header buttons have their own branches.
        sortByCombo.addActionListener(this);
        then1Combo.addActionListener(this);
        then2Combo.addActionListener(this);

        sortAscendingButton.addActionListener(this);
        sortDescendingButton.addActionListener(this);
        then1AscendingButton.addActionListener(this);
        then1DescendingButton.addActionListener(this);
        then2AscendingButton.addActionListener(this);
        then2DescendingButton.addActionListener(this);

        headerRowButton.addActionListener(this);
        noHeaderRowButton.addActionListener(this);

        optionsButton.addActionListener(this);

    }

    /**
     * @param dialog the dialog
     * @return its Sort-by combo
     */
    static JComboBox getSortByCombo(SortDialog dialog) {
        // Gives code in the same package access to the sort-by combo.
        return dialog.sortByCombo;
    }

    protected void loadResources() {
        // The layout and the resource bundle are loaded through this class's class loader.
        this.loadLayout("com/tf/calc/view/resources/SortDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
    }
}
