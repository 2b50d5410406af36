/*
 * Moves an existing pivot table either to a newly inserted sheet or to a location on an existing
 * sheet. The constructor puts the book view into reference mode with this dialog as its
 * controller, and restoreState reverses that on both OK and Cancel. A FormulaInputHelper is
 * attached to the location field when the field gains focus. An InputButtonDialog takes the
 * dialog's place while the user picks a range in the sheet: hidePickerFor hides the dialog and
 * showPickerFor brings it back. onOk validates the destination and, after the checks, records any
 * sheet insertion, the clearing of cells and the move itself as one compound undo edit.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.ctrl.pivot.PivotMoveController;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableList;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.ui.DialogRegistry;
import com.tf.calc.view.ui.selection.SelectionHelper;
import com.tf.calc.view.undo.ClearContentsEdit;
import com.tf.calc.view.undo.PivotMoveEdit;
import com.tf.calc.view.undo.SheetInsertEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.base.util.StringUtil;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.SheetCellRange;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.undo.UndoableEditSupport;

public class PivotMoveDialog extends BaseDialog implements DialogController, FocusListener, ButtonListener {

    private CVTextButton locationButton;
    private JRadioButton newSheetRadio;
    private JRadioButton existingSheetRadio;
    private FormulaInputHelper selector;
    private InputButtonDialog selectorPanel;
    private int sheetIndex;
    private PivotFieldContainer pivotTable;

    public PivotMoveDialog(ParentFrame parentFrame, int sheetIndex, PivotController controller, boolean modal) {
        super(parentFrame, modal);
        this.sheetIndex = sheetIndex;
        this.pivotTable = controller.getFieldContainer();

        CalcBookView bookView = (CalcBookView)parentFrame.getBookView();
        // Each of these four settings is reversed in restoreState.
        bookView.getViewport().setReferenceMode(true, this.sheetIndex, this.sheetIndex);
        bookView.setDialogController(this);
        bookView.setDialogMode(true);
        bookView.setReferenceSelection(null);
        // locationButton must already have been assigned by initComponents at this point.
        selector = new FormulaInputHelper(parentFrame, locationButton.getTextField(), true);
        selector.setForceSheetName(true);
        // The selector starts detached and is attached only when the location field gains focus.
        selector.detach();
        
        selectorPanel = new InputButtonDialog(parentFrame, false, getTitle(), 500, this, true, false);
        selectorPanel.addListener(this);
    }

    protected void initComponents() {
        newSheetRadio = (JRadioButton)getControl("IDC_PIVOT_NEW_WORKSHEET");
        existingSheetRadio = (JRadioButton)getControl("IDC_PIVOT_EXISTING_WORKSHEET");
        // The button group keeps the two destination radios mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(newSheetRadio);
        group.add(existingSheetRadio);
        
        locationButton = (CVTextButton)getControl("IDC_PIVOT_LOCATION_BUTTON");
    }

    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/PivotTableMoveDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    public void onCancel() {
        this.setVisible(false);
        // The view state is restored after the dialog is hidden and before it is disposed.
        restoreState();
        this.dispose();
        DialogRegistry.instance.refresh();
    }

    public void onOk() {
        CalcBookView bookView = (CalcBookView)getParentFrame().getBookView();
        CalcDocument workbook = bookView.getDocument();
        CellData destRange = null;
        // When "existing sheet" is not selected, destRange stays null and a new sheet is created
        // below.
        if (existingSheetRadio.isSelected()) {
            String textData = locationButton.getText();
            CellRangeList result = FormulaInputHelper.parseFormula(bookView.getDocument().getFormulaEngine(),
                    sheetIndex, textData);
            
            // Reports an error and returns the focus to the location field
            if (result == null || result.size() <= 0) {
                MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_WIZARD_INVALID_DESTINATION", JOptionPane.WARNING_MESSAGE);
                locationButton.getTextField().requestFocus();
                return;
            }
            // Only the first parsed range is used as the destination.
            destRange = result.get(0);
        }
        
        CalcSheet src = this.pivotTable.getSourceSheet();
        CellData datasrc = this.pivotTable.getSourceRange();
        CalcSheet dest = null;
        
        boolean isNewSheet = true;
        
        if (destRange == null) {
            workbook.insertSheet();
            dest = workbook.getActiveSheet();
            // A new sheet always receives the pivot table at this fixed range.
            destRange = new CellData(2, 0, 2, 0);
        } else {
            // Only a SheetCellRange, which carries a sheet index, targets an existing sheet. A
            // parsed range without a sheet inserts a new sheet, keeps the parsed position and
            // leaves isNewSheet true.
            if (destRange instanceof SheetCellRange) {
                isNewSheet = false;
                dest = workbook.getSheet(
                        ((SheetCellRange)destRange).getSheetIndex());
            } else {
                workbook.insertSheet();
                dest = workbook.getActiveSheet();
            }
        }
            
        PivotMoveController controller = new PivotMoveController(this.pivotTable);
        
        // The dialog is closed before the checks below, so an overlap or a declined confirmation
        // ends the move with the dialog already gone. Those checks run only for existing sheets,
        // so no inserted sheet is left behind by them.
        this.setVisible(false);
        restoreState();
        this.dispose();
        DialogRegistry.instance.refresh();
        
        CellData pivotSrc = controller.getPivotTable().getLayout().getRange();
        PivotTableList pivotContainer = dest.getPivotTables();

        if (!isNewSheet) {
            // The pivot table's current layout range is copied and moved to the destination's
            // top-left cell, which gives the area it would cover.
            CellData pivotDest = pivotSrc.copy();
            pivotDest.moveTo(destRange.getFirstRow(), destRange.getFirstColumn());
            
            // A move that would overlap any pivot table on the destination sheet is refused.
            if (pivotContainer.overlaps(pivotDest)) {
                // Pivot Table can't be overlapped
                MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_CANNTO_BE_OVERLAPPED",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }            
            dest.prepareRange(pivotDest);
            // When the target area already holds data, the user must confirm with OK before the
            // move continues.
            if (!dest.isRangeEmpty(pivotDest)) {
                // Overwriting will destroy the existing cell contents.
                String message = StringUtil.replaceParameter(
                          CalcStrings.getString("ID_MSG_PIVOT_TABLE_CREATE_REMOVE_CONTENTS"),
                          dest.getSheetName());
                // Any answer other than OK cancels the move.
                if (MessageBox.showConfirm(
                           message, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
                    return;
                }
            }
            
        }
        UndoableEditSupport support = bookView.getUndoManager();
        // The sheet insertion, the clearing and the move are collected in one update, so a single
        // undo reverses them together.
        support.beginUpdate();
        if (isNewSheet) {
            support.postEdit(new SheetInsertEdit(bookView, dest));
        }
        if (!isNewSheet) {
            // Clears contents.
            CellData pivotDest = controller.getPivotTable().getLayout().getRange().copy();
            pivotDest.moveTo(destRange.getFirstRow(), destRange.getFirstColumn());
            
            int tabIndex = workbook.getSheetIndex(
                    dest);        
            CellSelection sel = new CellSelection(
                    tabIndex,
                    pivotDest);
            ClearContentsEdit editDelete = new ClearContentsEdit(
                    "Clear Contents", bookView.getSheetComponent(), dest,
                    new CellData[] {pivotDest}
                    );
            // The edit records the cells before and after clearContents, so the cleared contents
            // can be restored.
            editDelete.recordBefore();
            editDelete.end();
            dest.clearContents(sel);
            editDelete.recordAfter();
            support.postEdit(editDelete);        
        }        

        // The edit is built before controller.move, so it holds the source range and a copy of the
        // source selection from before the move.
        PivotMoveEdit move = new PivotMoveEdit(bookView,
                controller.getPivotTable(), 
                src, 
                datasrc,
                dest, 
                destRange, 
                src.getSelection().copy());
        controller.move(src, datasrc, dest, destRange);
        
        support.postEdit(move);                
        support.endUpdate();

        CellSelection sheetSelection = dest.getSelection();
        // After the move, the active cell is placed at the destination's top-left cell and the
        // selection is applied there.
        sheetSelection.setActiveCell(destRange.getFirstRow(), destRange.getFirstColumn());
        
        SelectionHelper.applySelection(bookView.getSelectionHandler(), dest, sheetSelection, destRange);
        
    }
    
    private void restoreState() {

        CalcBookView bookView = (CalcBookView)getParentFrame().getBookView();
        try {
            // The finally block returns the view to normal mode even if releasing the picker views
            // throws.
            this.disposeViews();
            this.pivotTable = null;
        } finally {
            bookView.getViewport().setReferenceMode(false, this.sheetIndex, this.sheetIndex);
            bookView.setDialogController(null);
            bookView.setDialogMode(false);
            bookView.setReferenceSelection(null);
            DialogRegistry.instance.refresh();
        }
        
    }
    
    private void disposeViews() {
        selectorPanel.releaseInput();
        selector.detach();
    }
    
    @Override
    protected void addListeners() {
        super.addListeners();
        locationButton.getTextField().addFocusListener(this);
        locationButton.getTextField().addKeyListener(this);
        locationButton.addButtonListener(this);
        OwnerItemStateListener ownerListener = new OwnerItemStateListener(this);
        this.newSheetRadio.addItemListener(ownerListener);
        this.existingSheetRadio.addItemListener(ownerListener);        
        
        addWindowListener(new InitialFormulaFocusAdapter(this));
        
    }

    /**
     * Highlights the range given by the formula in the book view.
     */
    private void previewRange(String formula) {
        CalcBookView bookView = (CalcBookView)getParentFrame().getBookView();
        try {
            CalcDocument doc = bookView.getDocument();
            int sheetIndex = doc.getActiveSheetIndex();
            CellRangeList result = FormulaInputHelper.parseFormula(doc.getFormulaEngine(), sheetIndex,
                    formula);
            if (result != null) {
                CellSelection selection = bookView.getReferenceSelection();
                // The existing reference selection is reused when there is one; otherwise a new
                // one is created.
                if (selection == null) {
                    selection = new CellSelection();
                }
                selection.setRanges(result.getRanges());
                bookView.setReferenceSelection(selection);
                bookView.repaint();
            } else {
                bookView.setReferenceSelection(null);
            }
        } catch (Throwable t) {
            bookView.setReferenceSelection(null);
        }
        bookView.getSheetComponent().repaint();        
    }
    
    /**
     * @see java.awt.event.KeyListener
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        // Enter runs onOk and Escape runs onCancel, after the base dialog has handled the key.
        super.keyPressed(evt);

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            onOk();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            onCancel();           
        }
    }
    
    /**
     * @see java.awt.event.FocusListener
     */
    public void focusGained(FocusEvent event) {
        if (event.getSource() == locationButton.getTextField()) {
            // Attaching the selector on focus lets range picks in the sheet fill the location
            // field, and the current text is highlighted at once.
            selector.attach();
            previewRange(locationButton.getText());
        }
    }

    public void focusLost(FocusEvent event) {
    }

    /**
     * @see RangePickerListener#reset()
     */
    public void reset() {
        CalcDocument book = getParentFrame().getBook();
        // If another sheet became active during picking, its tab is deselected and the pivot
        // table's sheet is made active again.
        if (book.getActiveSheetIndex() != sheetIndex) {
            book.getActiveSheet().setTabSelected(false);
            book.setActiveSheetIndex(sheetIndex);
        }
    }

    /**
     * @see RangePickerListener#repaintView()
     */
    public void repaintView() {
        // Despite its name, this brings the dialog back in place of the picker panel.
        showPickerFor(selector);
    }

    /**
     * @see RangePickerListener#setModified(boolean)
     */
    public void setModified(boolean confirmed) {
        // This collapses the dialog into the picker panel and passes on the confirmed flag.
        hidePickerFor(selector, confirmed);
    }

    private void hidePickerFor(FormulaInputHelper field, boolean confirmed) {
        // The dialog is hidden, the picker panel is shown with the field, and the field is
        // disabled while the sheet is used for picking.
        setVisible(false);
        selectorPanel.showDialog();
        selectorPanel.setConfirmed(confirmed);
        selectorPanel.setInputPanel(field);
        field.setEnabled(false);
    }

    private void showPickerFor(FormulaInputHelper field) {
        selectorPanel.setConfirmed(false);
        selectorPanel.closeDialog();
        // The dialog is shown again, reset switches back to the pivot table's sheet, and the field
        // is re-enabled.
        setVisible(true);
        reset();
        selectorPanel.attachTo(field);
        field.setEnabled(true);
    }
    
    public void onButtonAction(ButtonEvent evt) {
        // The location button collapses the dialog for picking, while an event from the picker
        // panel restores the dialog.
        if (evt.getSource() == locationButton) {
            locationButton.getTextField().requestFocus();
            hidePickerFor(selector, true);
        } else if (evt.getSource() == selectorPanel) {
            repaintView();
        }
    }

    /**
     * @see RangePickerListener#selectTab(int)
     */
    public void selectTab(int sheetIndex) {
    }

    /**
     * This and the static methods below expose private fields to other classes in this package.
     */
    static JRadioButton getNewSheetRadio(PivotMoveDialog dialog) {
        return dialog.newSheetRadio;
    }

    static CVTextButton getLocationButton(PivotMoveDialog dialog) {
        return dialog.locationButton;
    }

    static FormulaInputHelper getSelector(PivotMoveDialog dialog) {
        return dialog.selector;
    }

    static int getSheetIndex(PivotMoveDialog dialog) {
        return dialog.sheetIndex;
    }

    static JRadioButton getExistingSheetRadio(PivotMoveDialog dialog) {
        return dialog.existingSheetRadio;
    }
    
}
