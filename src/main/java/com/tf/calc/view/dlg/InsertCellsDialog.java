/*
 * Lets the user switch the active sheet's row-below and column-to-right flags. initComponents
 * copies the sheet's current flags into the two check boxes. When the row setting changes, onOk
 * moves the row marks around each listed range, then updates the flags, lays out the book view
 * again and closes the dialog. The create button instead closes the dialog and runs the shared
 * insert-cells action. Confirm and cancel both dispose the dialog and repaint the parent frame's
 * book view.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.doc.ColumnInfo;
import com.tf.cvcalc.doc.ColumnInfoList;
import com.tf.cvcalc.doc.IndexRange;
import com.tf.cvcalc.doc.IndexRangeList;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class InsertCellsDialog extends BaseDialog implements ActionListener {
    /**
     * The frame the dialog was opened from; its book view is repainted after confirm and after
     * cancel.
     */
    private ParentFrame parentWindow;

    private CalcBookView bookView;

    private JCheckBox rowBelowCheck;
    private JCheckBox colToRightCheck;
    private JCheckBox optionCheck;

    private JButton createButton;

    /**
     * Constructor.
     * 
     * @param v
     *            View
     * @param modal
     *            boolean
     */
    public InsertCellsDialog(ParentFrame v, boolean modal) {
        super(v, modal);
        this.parentWindow = v;
    }

    /**
     * @see BaseDialog#loadResources()
     */
    protected void loadResources() {
        this.loadLayout("com/tf/cvcalc/view/resources/Setting.ui",
                "com.tf.cvcalc.doc.resources.CVCalcDialogResource", this.getClass().getClassLoader());
    }

    /**
     * @see BaseDialog#initComponents()
     */
    protected void initComponents() {
        createButton = (JButton) getControl("IDC_CREATE");
        rowBelowCheck = (JCheckBox) getControl("IDC_ROW_BELOW");
        colToRightCheck = (JCheckBox) getControl("IDC_COL_TO_RIGHT");
        // The book view comes from the parent frame and is cast to CalcBookView; onOk later
        // reaches the active sheet through it.
        bookView = (CalcBookView) this.getParentFrame().getBookView();

        // The check box mirrors the sheet's current flag, so onOk can tell whether the user
        // changed it.
        if (bookView.getActiveSheet().isRowBelow()) {

            rowBelowCheck.setSelected(true);
        } else {

            rowBelowCheck.setSelected(false);
        }

        if (bookView.getActiveSheet().isColumnToRight()) {
            colToRightCheck.setSelected(true);
        } else {
            colToRightCheck.setSelected(false);
        }

    }

    /**
     * @see BaseDialog#addListeners()
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        // The create button is routed to actionPerformed in addition to whatever the base class
        // registers.
        createButton.addActionListener(this);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The base handling runs first. The create branch then hides and disposes the dialog
        // before it fires the insert-cells action with a null event.
        super.actionPerformed(ae);
        if (ae.getSource() == createButton) {
            this.setVisible(false);
            dispose();

            CalcActions.insertCellsAction.actionPerformed(null);

        }

    }

    /**
     * Applies the settings.
     * 
     * @see BaseDialog#onOk()
     */
    protected void onOk() {

        // Undo edits pending on the active frame are discarded before any marks change. The cast
        // expects the active frame to be a CalcSheetView.
        CalcSheetView sheetView = (CalcSheetView) FrameManager.getActiveFrame();
        if (sheetView != null) {
            sheetView.getUndoManager().discardAllEdits();
        }

        CalcSheet sheetModel = this.bookView.getActiveSheet();

        if (this.rowBelowCheck.isSelected()) {

            // With no row-below list the dialog just closes and returns, so neither the row flag
            // nor the column flag is touched.
            if (sheetModel.getRowBelowList() == null) {
                this.setVisible(false);
                dispose();
                return;
            }
            IndexRangeList ranges = sheetModel.getRowBelowList().getRanges();
            // Marks move only when the flag changes from off to on. If it is already on, the loop
            // is skipped and the flag is simply set again.
            if (!sheetModel.isRowBelow()) {
                // Move the mark from the row above each range to the row below it.
                for (int i = 0; i < ranges.size(); i++) {
                    IndexRange range = ranges.get(i);
                    // Example: a range with start 5 and end 8 gives startRow 4 and endRow 7. A
                    // mark on row 3 is cleared and row 8 is marked, and row 8 gets a RowInfo first
                    // if it has none.
                    int startRow = range.getStart() - 1;
                    int endRow = range.getEnd() - 1;

                    int rowAbove = startRow - 1;
                    RowInfo row = sheetModel.getRowInfo(rowAbove);

                    if (row != null && row.isMarked()) {
                        RowInfo nextCellRow = sheetModel.getRowInfo(endRow + 1);
                        if (nextCellRow == null) {
                            nextCellRow = sheetModel.createRowInfo(endRow + 1);
                        }
                        nextCellRow.setMarked(true);

                        row.setMarked(false);
                    }
                }
            }

            sheetModel.setRowBelow(true);
        } else if (!this.rowBelowCheck.isSelected()) {

            // Same early close as the row-below branch, here when the row-above list is missing.
            if (sheetModel.getRowAboveList() == null) {
                this.setVisible(false);
                dispose();
                return;
            }
            IndexRangeList ranges = sheetModel.getRowAboveList().getRanges();
            // The reverse move, done only when the flag is currently on: for a range with start 5
            // and end 8, a mark on row 8 is cleared and row 3 is marked instead.
            if (sheetModel.isRowBelow()) {
                // Move the mark from the row below each range to the row above it.
                for (int i = 0; i < ranges.size(); i++) {
                    IndexRange range = ranges.get(i);
                    int startRow = range.getStart() - 1;
                    int endRow = range.getEnd() - 1;

                    RowInfo row = sheetModel.getRowInfo(endRow + 1);

                    if (row != null && row.isMarked()) {
                        int rowAbove = startRow - 1;
                        RowInfo preCellRow = sheetModel.getRowInfo(rowAbove);
                        if (preCellRow == null) {
                            preCellRow = sheetModel.createRowInfo(rowAbove);
                        }
                        preCellRow.setMarked(true);

                        row.setMarked(false);
                    }
                }

            }

            sheetModel.setRowBelow(false);

        }

        if (this.colToRightCheck.isSelected()) {

            if (!sheetModel.isColumnToRight()) {
                ColumnInfoList xAxis = sheetModel.getColumnInfoList();

                for (int x = xAxis.getFirstIndex(); x <= xAxis.getLastIndex(); x++) {
                    ColumnInfo entry = xAxis.getColumnInfo(x);

                    if (entry != null && entry.isMarked()) {
                        for (int i = x; i <= xAxis.getLastIndex(); i++) {
                            entry = xAxis.getColumnInfo(i);

                            if (entry == null) {

                            }

                        }

                    }
                }

                // The flag is turned on only when it was off; if it is already on, it stays
                // unchanged.
                sheetModel.setColumnToRight(true);
            }

        } else if (!this.colToRightCheck.isSelected()) {

            if (sheetModel.isColumnToRight()) {
                ColumnInfoList xAxis = sheetModel.getColumnInfoList();

                for (int x = xAxis.getLastIndex(); x >= xAxis.getFirstIndex(); x--) {
                    ColumnInfo entry = xAxis.getColumnInfo(x);
                    if (entry != null && entry.isMarked()) {
                        for (int i = x; i >= xAxis.getFirstIndex(); i--) {
                            entry = xAxis.getColumnInfo(i);
                            if (entry == null) {

                            }
                        }

                    }

                }

                // The flag is turned off only when it was on; if it is already off, it stays
                // unchanged.
                sheetModel.setColumnToRight(false);
            }

        }

        // The book view is laid out again so the changed flags take effect before the dialog
        // closes and the parent's view repaints.
        this.bookView.doLayout();
        this.setVisible(false);
        dispose();
        parentWindow.getBookView().repaint();
    }

    /**
     * Cancels the dialog.
     * 
     * @see BaseDialog#onCancel()
     */
    protected void onCancel() {
        // Cancel leaves the sheet untouched; it only closes the dialog and repaints.
        this.setVisible(false);
        dispose();
        parentWindow.getBookView().repaint();
    }
}
