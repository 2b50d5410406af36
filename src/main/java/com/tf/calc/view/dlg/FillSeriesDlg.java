/*
 * Runs the Fill Series dialog: it reads direction, series type, date unit, trend, step and stop
 * values from its controls and fills the selected cells through the shared "autofill" controller.
 * The constructor pre-fills the controls from the current selection, using the guessed step, the
 * fill direction and whether the active cell has a date format. onOk validates the two number
 * fields, wraps the work in a begin/end update on the book view, and calls doFillSeries once for
 * the active sheet or once per tab-selected sheet in a group. doFillSeries records before and
 * after edit states in a FillSeriesEdit so the fill can be undone. It reports input, document and
 * control errors with warning messages.
 */
package com.tf.calc.view.dlg;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.undo.UndoableEdit;

import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.ctrl.exception.CalcControlException;
import com.tf.calc.ctrl.exception.CellsSizeMismatchException;
import com.tf.calc.ctrl.exception.EditNotAllowedException;
import com.tf.calc.ctrl.exception.PartOfArrayException;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcViewController;
import com.tf.calc.view.edit.FillPasteEdit;
import com.tf.calc.view.exception.MergedCellsIntersectionException;
import com.tf.calc.view.undo.FillSeriesEdit;
import com.tf.calc.view.undo.GroupSheetEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.util.UIUtil;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FormatTypes;
import com.tf.cvcalc.base.util.NumberUtil;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Listens to its own controls: item events switch the date-unit and value controls on and off,
 * focus events select field text, and key events close the dialog on Escape.
 */
public class FillSeriesDlg extends BaseDialog implements KeyListener,
        ItemListener, FocusListener {
    private JRadioButton rowOption;

    private JRadioButton columnOption;

    private JRadioButton linearOption;

    private JRadioButton growthOption;

    private JRadioButton dateOption;

    private JRadioButton autofillOption;

    private JRadioButton dayOption;

    private JRadioButton weekdayOption;

    private JRadioButton monthOption;

    private JRadioButton yearOption;

    private JCheckBox trendCheck;

    private JTextField stepValueField;

    private JTextField stopValueField;

    /**
     * Set only by onCancel and the Escape key, so isCancelled is true only when the dialog was
     * dismissed rather than applied.
     */
    private boolean cancelled = false; // cancel check

    /**
     * Sheet given at construction; the constructor reads it and the number parsing uses its book
     * for locale-aware normalization. The fills themselves act on sheets taken from the active
     * frame's document.
     */
    private CalcSheet sheet;

    /**
     * Shared controller looked up from the application registry; it supplies the guessed step and
     * direction and performs every linear, growth and date fill.
     */
    private AutoFill autoFill; // auto fill

    /**
     * initGroups dereferences the radio buttons, so the controls must already be bound by
     * initComponents when it runs; the later steps then override its defaults from the current
     * selection.
     */
    public FillSeriesDlg(final CalcSheetView sheetView, final CalcSheet sheet,
            final boolean isModal) {
        super(sheetView, isModal);
        this.sheet = sheet;
        initGroups();

        // set auto fill instance
        autoFill = (AutoFill) ((CalcApplication) AppContext.getInstance())
                .getCtrlRegistry(sheetView).getCtrl("autofill");
        // set data
        final Double step = autoFill.guessStep(sheet);
        // A null guess leaves the step field at the "1" set in initComponents; otherwise the guess
        // is formatted and the caret and scroll are reset so the field shows from its start.
        if (step != null) {
            final String stringStep = NumberUtil
                    .format(step.doubleValue());
            stepValueField.setText(stringStep);
            stepValueField.setScrollOffset(0);
            stepValueField.setSelectionStart(0);
        }

        // select radio
        if (autoFill.getDirection() == 1)
            rowOption.setSelected(true);
        else
            columnOption.setSelected(true);

        // check date
        final Cell cell = sheet.getCell(sheet.getSelection().getActiveRow(), sheet.getSelection()
                .getActiveColumn());
        // An empty active cell has no style, so index 0 is used and the date check then follows
        // the format at index 0.
        final int t = cell == null ? 0 : cell.getStyleIndex();
        final CellFormat fmt = sheet.getBook().getCellFormatTable().getFormat(t);
        final int nFmtIndex = sheet.getBook().getNumberFormatTable()
                .getFormatType(fmt.getNumberFormatIndex());

        // select date
        if (FormatTypes.isDate(nFmtIndex) || FormatTypes.isDateTime(nFmtIndex)) {
            // A date or date-time format selects the date series type. The selection fires
            // itemStateChanged, which enables the date-unit buttons.
            dateOption.setSelected(true);

            if (step != null) {
                // Date steps are shown as whole numbers: a guessed step of 1.6 rounds through
                // float to 2 and replaces the text shown by the earlier branch.
                final Double round = new Double(Math.round((float) step
                        .doubleValue()));
                final String stringRound = NumberUtil
                        .format(round.doubleValue());
                stepValueField.setText(stringRound);
            }
        }
    }

    /**
     * Layout and resource bundle are loaded with this class's class loader; the control IDs read
     * in initComponents must exist in that layout.
     */
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/SeriesDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass()
                        .getClassLoader());
    }

    /**
     * Binds each field to its control by ID; each cast assumes the layout gives that ID the
     * matching Swing type.
     */
    protected void initComponents() {
        // bind values
        rowOption = (JRadioButton) getControl("IDC_SERIES_ROW");
        columnOption = (JRadioButton) getControl("IDC_SERIES_COL");
        linearOption = (JRadioButton) getControl("IDC_SERIES_LINEAR");
        growthOption = (JRadioButton) getControl("IDC_SERIES_GROWTH");
        dateOption = (JRadioButton) getControl("IDC_SERIES_DATE");
        autofillOption = (JRadioButton) getControl("IDC_SERIES_AUTOFILL");
        dayOption = (JRadioButton) getControl("IDC_SERIES_DAY");
        weekdayOption = (JRadioButton) getControl("IDC_SERIES_WEEKDAY");
        monthOption = (JRadioButton) getControl("IDC_SERIES_MONTH");
        yearOption = (JRadioButton) getControl("IDC_SERIES_YEAR");
        trendCheck = (JCheckBox) getControl("IDC_SERIES_TREND");
        stepValueField = (JTextField) getControl("IDC_SERIES_STEPVALUE_TEXT");
        // Default step of 1, kept whenever the constructor cannot guess a step.
        stepValueField.setText("1");
        stopValueField = (JTextField) getControl("IDC_SERIES_STOPVALUE_TEXT");
    }

    /**
     * Only the four series-type buttons and the trend box get item listeners, since only they
     * change which other controls are enabled; direction and date-unit buttons are read when Ok is
     * pressed.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        linearOption.addItemListener(this);
        growthOption.addItemListener(this);
        dateOption.addItemListener(this);
        autofillOption.addItemListener(this);
        trendCheck.addItemListener(this);

        // Focus listeners let focusGained select the whole text, so typing into either field
        // replaces its value.
        stepValueField.addFocusListener(this);
        stopValueField.addFocusListener(this);

        // Escape handling comes from the key listener registered on the dialog; window events go
        // to the separate listener class.
        addWindowListener(new FillSeriesWindowListener(this));
        UIUtil.registerKeyListener(this, this);
    }

    /**
     * Any text field source gets its whole content selected; the cast is guarded by the instanceof
     * check.
     */
    public void focusGained(FocusEvent e) {
        if (e.getSource() instanceof JTextField) {
            ((JTextField) e.getSource()).selectAll();
        }
    }

    public void focusLost(FocusEvent e) {
    }

    // apply
    protected void onOk() {
        // get active frame
        final ParentFrame parentFrame = FrameManager.getActiveFrame();
        // Without an active frame there is no book view to fill, so Ok does nothing and the dialog
        // stays open.
        if (parentFrame == null)
            return;
        
        // get selection
        final CalcBookView bookView = (CalcBookView) parentFrame
                .getBookView();
        final CalcDocument calcBook = bookView.getDocument();
        // edit of the last fill series
        UndoableEdit fillSeriesDone = null;
        // Both fields are checked before any update begins; on bad input a warning is shown and
        // the dialog stays open for correction.
        if (!isValidNumber(stepValueField.getText()) || !isValidNumber(stopValueField.getText())) {
            MessageUtil.showMessage("ID_MSG_ROWCOL_MUST_BE_NUMBER", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // apply
        boolean suspended = false;

        // Every path after beginUpdate ends with endUpdate on success or cancelUpdate on an
        // exception, so the view is never left mid-update.
        bookView.beginUpdate();

        // Grouped sheets are filled one by one with edit mode forced on; the previous mode is
        // saved first and the finally block restores it even when a fill throws.
        if (calcBook.isGroupSelected()) { // if group sheet selction
            // save old suspended
            suspended = calcBook.isEditMode();
            // suspend update for update optimization.
            calcBook.setEditMode(true);

            // add group edit
            final GroupSheetEdit groupEdit = new GroupSheetEdit(
                    bookView, calcBook.getSheetSelection());
            // The group edit is added to the undo list before any sheet is filled; each sheet's
            // fill edit is then nested inside it, and sheets whose fill returns null add nothing.
            bookView.addUndoEdit(groupEdit);

            try {
                // for each sheet in grouped sheets
                for (int i = 0; i < calcBook.getSheetCount(); i++) {
                    // Only tab-selected sheets belong to the group, so unselected sheets are
                    // skipped while the loop runs over the whole sheet count.
                    if (calcBook.getSheet(i).isTabSelected()) {
                        // fill
                        fillSeriesDone = doFillSeries(
                                parentFrame, (CalcSheet) calcBook.getSheet(i));
                        if (fillSeriesDone != null)
                            groupEdit.addEdit(fillSeriesDone);
                    }
                }
                // end group edit
                groupEdit.end();
                // The group edit is closed in both the success and the exception branch, so the
                // undo entry is always complete.
                bookView.endUpdate();
                bookView.updateView();
            } catch (final Exception e) {
                // end group edit
                groupEdit.end();
                // Any exception from a sheet's fill stops the loop, leaves later sheets untouched
                // and cancels the pending view update.
                bookView.cancelUpdate();

            } finally {
                // restore
                calcBook.setEditMode(suspended);
            }

        } else { // general selection
            // fill

            try {
                // Single-sheet case: the returned edit goes straight onto the undo list, and a
                // null result (failed input or handled error) adds no undo entry.
                fillSeriesDone = doFillSeries(parentFrame,
                        (CalcSheet) calcBook.getActiveSheet());
                if (fillSeriesDone != null)
                    bookView.addUndoEdit((UndoableEdit) fillSeriesDone);
                bookView.endUpdate();
                bookView.updateView();
            } catch (final Exception e) {
                bookView.cancelUpdate();
            }
        }

        // close dialog
        setVisible(false);
        // Reached after either branch, so the dialog closes once Ok passes validation, whether the
        // fill succeeded or not.
        dispose();
    }

    /**
     * Fills one sheet and returns its undo edit, or null when input was rejected. Each fill runs
     * between setBeforeState and setAfterState, so the edit can restore the sheet. A
     * DocumentException undoes the partial fill and, unless the controller handles it, retries the
     * same fill once with the final flag set to true.
     */
    private UndoableEdit doFillSeries(final ParentFrame parentFrame,
            final CalcSheet doc) {
        UndoableEdit fillSeriesDone = null;
        // validate number
        if (!isValidNumber(stepValueField.getText())
                || !isValidNumber(stopValueField.getText())) {
            MessageUtil.showMessage("ID_MSG_ROWCOL_MUST_BE_NUMBER",
                    JOptionPane.WARNING_MESSAGE);
            fillSeriesDone = null;
            return fillSeriesDone;
        }

        final CalcBookView bookView = (CalcBookView) parentFrame
                .getBookView();

        // The selection is copied into the edit before filling, so undo can restore it even after
        // the fill changes the sheet's selection.
        final CellSelection oldSelection = doc.getSelection();
        final int dataDirection = getDirection();
        final Double step = getStepValue();
        final Double stop = getStopValue();
        final int dateUnit = getDateUnit();
        final boolean trend = isTrend();
        CellSelection newSelection = null;

        // With a stop value the controller first computes the selection the fill will cover, and
        // the edit stores it as the new selection. Without a stop value the edit gets only the old
        // selection.
        if (stop != null) {
            newSelection = autoFill.getFillSelection(doc, dataDirection, false,
                    step, stop, dateUnit, trend, false);

            // add fill series edit
            fillSeriesDone = new FillSeriesEdit(
                    "fill series undo !", bookView, doc, oldSelection.copy(),
                    newSelection, false);

        } else {

            // add fill series edit
            fillSeriesDone = new FillSeriesEdit(
                    "fill series undo !", bookView, doc, oldSelection.copy());
        }

        // for undo
        ((FillSeriesEdit) fillSeriesDone).setBeforeState(doc.getEditState());

        // The series type codes come from getSeriesType: 3 linear, 4 growth, 5 date, 6 autofill;
        // -1, when no type button is selected, only logs.
        try {
            // apply
            switch (getSeriesType()) {
            // Linear and growth take the trend flag; the date fill takes the date unit code
            // instead.
            case 3: {
                autoFill.fillLinear(doc, dataDirection, false,
                        step, stop, trend, false);
                break;
            }
            case 4: {
                autoFill.fillGrowth(doc, dataDirection, false,
                        step, stop, trend, false);
                break;
            }
            case 5: {
                autoFill.fillDate(doc, dataDirection, false, step, stop,
                        dateUnit, false);
                break;
            }
            // Autofill does not use the step or stop values; fillRange copies by range from the
            // sheet's data.
            case 6: {
                fillRange(doc, dataDirection);
                break;

            }
            default: {
                DebugLogger
                        .debug(
                                DebugCategory.CALC,
                                "ERROR : not supported type in FillSeriesDlg");
                break;
            }
            }

            // fill series edit end for undo
            ((FillSeriesEdit) fillSeriesDone).setAfterState(doc.getEditState());
            // close dialog
            setVisible(false);
            dispose();
            // exceptions
        } catch (final NumberFormatException e) {
            // Number errors from the fill name the bad field in the exception message: "STEP" or
            // "STOP" puts focus on that field with its text selected. Any other message only shows
            // the warning.
            MessageUtil.showMessage("ID_MSG_INPUTBOX_ERROR", JOptionPane.WARNING_MESSAGE);
            fillSeriesDone = null;
            // The message is compared directly, so an exception raised without a message would
            // throw here.
            if (e.getMessage().compareTo("STEP") == 0) {
                stepValueField.selectAll();
                stepValueField.requestFocus();
            } else if (e.getMessage().compareTo("STOP") == 0) {
                stopValueField.selectAll();
                stopValueField.requestFocus();
            }
        } catch (final DocumentException e) {
            ((FillSeriesEdit) fillSeriesDone).undo();
            // The partial fill is undone first; if the controller reports it handled the error,
            // the edit is returned without a retry.
            if (((CalcViewController) parentFrame
                    .getBookView().getController())
                    .handleError(e))
                return fillSeriesDone;

            // retry fill series
            try {
                // The retry reads step, stop, trend, unit and direction from the controls again
                // instead of reusing the locals computed before the first attempt.
                switch (getSeriesType()) {
                case 3: {
                    // The final argument is true here, unlike the first attempt; for type 6 the
                    // retry repeats fillRange unchanged.
                    autoFill.fillLinear(doc, dataDirection, false,
                            getStepValue(), getStopValue(), isTrend(), true);
                    break;
                }
                case 4: {
                    autoFill.fillGrowth(doc, dataDirection, false,
                            getStepValue(), getStopValue(), isTrend(), true);
                    break;
                }
                case 5: {
                    autoFill.fillDate(doc, dataDirection, false,
                            getStepValue(), getStopValue(), getDateUnit(), true);
                    break;
                }
                case 6: {
                    fillRange(doc, getDirection());
                    break;

                }
                default: {
                    DebugLogger
                            .debug(
                                    DebugCategory.CALC,
                                    "ERROR : not supported type in FillSeriesDlg");
                    break;
                }
                }

                // fill series edit end for undo
                ((FillSeriesEdit) fillSeriesDone).setAfterState(doc.getEditState());
                // close dialog
                setVisible(false);
                // A successful retry completes the edit's after state and closes the dialog, like
                // a successful first attempt.
                dispose();
            } catch (final DocumentException e2) {
                // The failed retry is reported and its edit, which has no after state, is dropped.
                ((CalcViewController) parentFrame.getBookView().getController()).handleError(e2);
                fillSeriesDone = null;
            } catch (final NumberFormatException e2) {
                MessageUtil.showMessage("ID_MSG_INPUTBOX_ERROR", JOptionPane.WARNING_MESSAGE);
                fillSeriesDone = null;
                if (e2.getMessage().compareTo("STEP") == 0) {
                    stepValueField.selectAll();
                    stepValueField.requestFocus();
                } else if (e2.getMessage().compareTo("STOP") == 0) {
                    stopValueField.selectAll();
                    stopValueField.requestFocus();
                }
            } catch (final CellsSizeMismatchException e2) {
                MessageUtil.showMessage(
                        "ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED", JOptionPane.WARNING_MESSAGE);
            } catch (final CalcControlException e2) {
                MessageUtil.showText(e2.getMessage(), JOptionPane.WARNING_MESSAGE);
            } catch (final IllegalStateException e2) {
                DebugLogger.error(DebugCategory.CALC, e2.getMessage(), e2);
                // close dialog
                setVisible(false);
                dispose();
            }
        } catch (final CellsSizeMismatchException e) {
            // These control errors keep the edit that was built and leave the dialog open; only
            // IllegalStateException closes it.
            DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
            MessageUtil.showMessage(
                    "ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED", JOptionPane.WARNING_MESSAGE);
        } catch (final CalcControlException e) {
            DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
            MessageUtil.showText(e.getMessage(), JOptionPane.WARNING_MESSAGE);
        } catch (final IllegalStateException e) {
            // Internal state errors are logged rather than shown, and the dialog is closed; the
            // edit is still returned, without an after state.
            DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
            // close dialog
            setVisible(false);
            dispose();
        }

        // Null only after rejected input or a failed retry; in every other path the edit built
        // above is returned.
        return fillSeriesDone;
    }

    // cancel
    protected void onCancel() {
        // Same result as pressing Escape: flag set, dialog hidden and released, with no fill.
        cancelled = true;
        setVisible(false);
        dispose();
    }

    // cancelled
    public final boolean isCancelled() {
        // Callers read this after the dialog closes to tell cancel from apply.
        return cancelled;
    }

    // Button Group
    private final void initGroups() {
        // Three groups make direction, series type and date unit each single-choice.
        final ButtonGroup btnDirection = new ButtonGroup();
        btnDirection.add(rowOption);
        btnDirection.add(columnOption);

        final ButtonGroup btnSeriesType = new ButtonGroup();
        btnSeriesType.add(linearOption);
        btnSeriesType.add(growthOption);
        btnSeriesType.add(dateOption);
        btnSeriesType.add(autofillOption);

        final ButtonGroup btnDateUnit = new ButtonGroup();
        btnDateUnit.add(dayOption);
        btnDateUnit.add(weekdayOption);
        btnDateUnit.add(monthOption);
        btnDateUnit.add(yearOption);

        // Defaults before the constructor applies the guessed direction and date detection: by
        // row, linear, by day.
        rowOption.setSelected(true);
        linearOption.setSelected(true);
        dayOption.setSelected(true);
    }

    // get data from ui - direction
    public int getDirection() {
        // Direction codes: 1 row, 2 column, -1 if neither button is selected; setDirection and the
        // autofill direction use the same codes.
        if (rowOption.isSelected())
            return 1;

        if (columnOption.isSelected())
            return 2;

        return -1;
    }

    // get data from ui - series type
    public int getSeriesType() {
        // Series type codes 3 to 6 match the switch cases in doFillSeries.
        if (linearOption.isSelected())
            return 3;

        if (growthOption.isSelected())
            return 4;

        if (dateOption.isSelected())
            return 5;

        if (autofillOption.isSelected())
            return 6;

        return -1;
    }

    // get data from ui - date unit
    public int getDateUnit() {
        // Date unit codes 8 to 11 for day, weekday, month and year; they are passed through
        // unchanged to the date fill.
        if (dayOption.isSelected())
            return 8;

        if (weekdayOption.isSelected())
            return 9;

        if (monthOption.isSelected())
            return 10;

        if (yearOption.isSelected())
            return 11;

        return -1;
    }

    // get data from ui - trend
    public boolean isTrend() {
        return trendCheck.isSelected();
    }

    // check valid number
    private boolean isValidNumber(final String numberString) {
        // An empty field counts as valid, because the step and stop getters turn blank text into
        // null.
        if (numberString == null || numberString.compareTo("") == 0)
            return true;

        try {
            // Plain Java number syntax is tried first; only if that fails is the text normalized
            // with the book's locale and parsed again.
            new Double(numberString);

        } catch (final NumberFormatException e) {
            try {
                // A locale form that normalizes into Java syntax passes; if the second parse also
                // fails the text is rejected.
                new Double(sheet.getBook().getNumberParser()
                        .normalize(numberString, sheet.getBook().getSettings().getLocale()));
            } catch (final NumberFormatException e2) {
                return false;
            }
        }
        return true;
    }

    // step
    private Double getStepValue() throws NumberFormatException {
        // Blank text gives null, which doFillSeries treats as no stop or no step; otherwise
        // parsing repeats isValidNumber's two attempts and returns the value.
        if (stepValueField == null
                || stepValueField.getText().compareTo("") == 0)
            return null;

        try {
            return new Double(stepValueField.getText());
        } catch (final NumberFormatException e) {
            return new Double(sheet
                    .getBook().getNumberParser()
                    .normalize(stepValueField.getText(), sheet.getBook().getSettings().getLocale()));
        }
    }

    // stop
    private Double getStopValue() throws NumberFormatException {
        // Same two-step parsing as the step value; a null stop makes doFillSeries build the edit
        // without a computed new selection.
        if (stopValueField == null
                || stopValueField.getText().compareTo("") == 0)
            return null;

        try {
            return new Double(stopValueField.getText());
        } catch (final NumberFormatException e) {

            return new Double(sheet
                    .getBook().getNumberParser()
                    .normalize(stopValueField.getText(), sheet.getBook().getSettings().getLocale()));
        }
    }

    // set direction for auto fill
    public void setDirection(final int direction) {
        // Accepts only codes 1 and 2; any other value is logged and leaves the current selection.
        if (direction == 2) {
            columnOption.setSelected(true);
        } else if (direction == 1) {
            rowOption.setSelected(true);
        } else {
            DebugLogger
                    .debug(DebugCategory.CALC,
                            "ERROR : not supported direction setting in FillSeriesDlg");
        }
    }

    // fill range - Auto fill
    private void fillRange(final CalcSheet doc, final int direction) throws DocumentException {

        // Each range of a multi-range selection is filled separately, and the view is refreshed
        // after each one.
        final CellSelection selection = doc.getSelection();

        for (int i = 0; i < selection.getRangeCount(); i++) {
            final CellData range = selection.getRange(i);

            FillPasteEdit pasteEdit = null;

            // Column direction passes mode 2 with a row count, and any other direction passes mode
            // 3 with a column count, each measured from the sheet's data within the range.
            if (direction == 2) {
                pasteEdit = new FillPasteEdit(doc, range,
                        autoFill, 2, false,
                        getCellCount(doc, range), false);
            } else {
                // Row direction, or any code other than 2, takes this branch.
                pasteEdit = new FillPasteEdit(doc, range,
                        autoFill, 3, false,
                        getFilledCount(doc, range), false);
            }

            // A merge, array or edit-permission error shows its message and stops the loop; ranges
            // filled earlier stay filled. A DocumentException is not caught here and reaches
            // doFillSeries.
            try {
                pasteEdit.execute();
                ((CalcBookView) getParentFrame().getBookView()).updateView();
            } catch (final MergedCellsIntersectionException e) {
                MessageUtil
                        .showMessage(
                                "ID_MSG_CANNOT_PASTE_TO_PARTIALLY_INTERSECTED_MERGE_CELLS_RANGE",
                                JOptionPane.WARNING_MESSAGE);
                // Returning instead of continuing keeps later ranges unfilled after the first
                // refusal.
                return;
            } catch (final PartOfArrayException e) {
                MessageUtil.showMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY",
                        JOptionPane.WARNING_MESSAGE);
                return;
            } catch (final EditNotAllowedException e) {
                ((CalcViewController) getParentFrame()
                        .getBookView().getController())
                        .showEditNotAllowedMessage();
                return;
            }
        }
    }

    // get cell count from sheet
    private int getCellCount(final CalcSheet sheet,
            final CellData cellData) {
        // Row count from the range's first row to the last row the sheet reports for it: first row
        // 3 and last row 12 give 10.
        int rowIdx = sheet.getLastRow(cellData);

        return rowIdx - cellData.getFirstRow() + 1;
    }

    // get filled count from sheet
    private int getFilledCount(final CalcSheet sheet,
            final CellData cellData) {
        // Starts at the first column, so a range with no existing rows yields a count of 1.
        int lastColumn = cellData.getFirstColumn();

        // Takes the widest existing row, clamped to the range's last column: columns 2 to 8 with
        // rows ending at 5 and 11 clamp to 8, giving 8 - 2 + 1 = 7.
        for (int i = cellData.getFirstRow(); i <= cellData.getLastRow(); i++) {
            if (sheet.getRow(i) != null) {
                lastColumn = Math.max(lastColumn,
                        sheet.getRow(i).getLastColumn());
                // The clamp keeps the count from exceeding the range width even when a row extends
                // past it.
                if (lastColumn >= cellData.getLastColumn())
                    lastColumn = cellData.getLastColumn();
            }
        }

        // Inclusive count, hence the added one.
        return lastColumn - cellData.getFirstColumn() + 1;
    }

    // key events
    public void keyPressed(final KeyEvent e) {

    }

    public void keyReleased(final KeyEvent e) {
        // Escape cancels the same way as onCancel.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelled = true;
            setVisible(false);
            dispose();
        }

    }

    public void keyTyped(final KeyEvent e) {
    }

    // item events
    public void itemStateChanged(final ItemEvent e) {
        // Each series-type branch sets its controls for both SELECTED and DESELECTED, because
        // switching buttons in a group fires a deselect on the old one and a select on the new
        // one. For example, going from date to linear disables the day, weekday, month and year
        // buttons.
        final Object source = e.getSource();

        if (source == linearOption) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                setDateUnitsEnabled(false);
            } else {
                setDateUnitsEnabled(true);
            }
        } else if (source == growthOption) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                setDateUnitsEnabled(false);
            } else {
                setDateUnitsEnabled(true);
            }

        } else if (source == dateOption) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                setDateUnitsEnabled(true);
            } else {
                setDateUnitsEnabled(false);
            }
        } else if (source == autofillOption) {
            // Autofill ignores step and stop, so both fields are disabled while it is selected and
            // enabled again when it is deselected.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                setDateUnitsEnabled(false);
                stepValueField.setEnabled(false);
                stopValueField.setEnabled(false);
            } else {
                setDateUnitsEnabled(true);
                stepValueField.setEnabled(true);
                stopValueField.setEnabled(true);
            }

        } else if (source == trendCheck) {
            // Trend is offered only for linear and growth, so a date or autofill choice is first
            // moved to linear before those options are disabled.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (dateOption.isSelected() || autofillOption.isSelected())
                    linearOption.setSelected(true);

                // Disabling these leaves linear and growth selectable and locks the step and stop
                // fields while trend is on.
                setSeriesOptionsEnabled(false);
            } else {
                setSeriesOptionsEnabled(true);
            }
        }
    }

    /**
     * Toggles only the four date-unit buttons; the selected unit is kept.
     */
    private void setDateUnitsEnabled(final boolean enabled)  {
        dayOption.setEnabled(enabled);
        weekdayOption.setEnabled(enabled);
        monthOption.setEnabled(enabled);
        yearOption.setEnabled(enabled);
    }

    /**
     * Covers the options that cannot be combined with trend, including both value fields.
     */
    private void setSeriesOptionsEnabled(final boolean enabled) {
        dateOption.setEnabled(enabled);
        autofillOption.setEnabled(enabled);
        stepValueField.setEnabled(enabled);
        stopValueField.setEnabled(enabled);
    }

    // gives the window listener access to the step value field
    static JTextField getStepValueField(final FillSeriesDlg dialog) {
        return dialog.stepValueField;
    }
}
