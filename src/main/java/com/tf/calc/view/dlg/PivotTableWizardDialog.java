/*
 * Collects a pivot table's source and its destination, then validates both and inserts a new pivot
 * table with undo support. The source is a range or name that is entered or picked, or a text file
 * imported into the workbook. The destination is a new sheet or a cell on an existing sheet. While
 * the wizard is open, the book view stays in reference mode with this dialog as its controller.
 * focusGained attaches only the focused field's FormulaInputHelper. collapseSelector and
 * expandSelector swap the wizard with an InputButtonDialog during picking. onCancel and onOk run
 * cleanupBookView before disposing.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.doc.func.basic.date.NOW;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheSource;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotNameSource;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.doc.pivot.PivotTableList;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.TextImportHelper;
import com.tf.calc.view.ViewportController;
import com.tf.calc.view.action.OpenAction;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.calc.view.ui.DialogRegistry;
import com.tf.calc.view.ui.selection.SelectionHelper;
import com.tf.calc.view.undo.ClearContentsEdit;
import com.tf.calc.view.undo.PivotTableInsertEdit;
import com.tf.calc.view.undo.SheetInsertEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.filesystem.util.DirectoryUtil;
import com.tf.common.manager.AppManager;
import com.tf.cvcalc.base.func.FunctionException;
import com.tf.cvcalc.base.util.StringUtil;
import com.tf.cvcalc.ctrl.filter.ImportRangeException;
import com.tf.cvcalc.ctrl.filter.txt.TextImportHandler;
import com.tf.cvcalc.ctrl.filter.txt.TextImportFilter;
import com.tf.cvcalc.ctrl.filter.txt.TextImportSettings;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CommonMessages;
import com.tf.cvcalc.doc.NameDefinition;
import com.tf.cvcalc.doc.SheetCellRange;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaTokenReader;
import com.tf.cvcalc.doc.formula.TokenTypes;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.MessageBox;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;
import com.tf.io.XFile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * PivotTableWizardDialog, which consists of selecting source data and target of the pivot table.
 * 
 *
 */
public class PivotTableWizardDialog 
		extends BaseDialog implements DialogController, FocusListener, ButtonListener, TextImportHandler {
	
	private CVTextButton sourceRangeButton;
	private JButton chooseConnectionButton;
	private CVTextButton locationButton;
	private JRadioButton selectRangeRadio;
	private JRadioButton externalSourceRadio;
	private JRadioButton newSheetRadio;
	private JRadioButton existingSheetRadio;
	
	/**
	 * Each helper is tied to one text field. Both start detached, and focusGained attaches only
	 * one of them at a time.
	 */
	private FormulaInputHelper sourceRangeSelector, locationSelector;
	/**
	 * Takes the wizard's place while a range is being picked; its button events come back through
	 * onButtonAction.
	 */
	private InputButtonDialog collapsibleDialog;
	/**
	 * The field that last gained focus. repaintView and setModified use it to pick which helper to
	 * expand or collapse, and treat any other value, including none yet, as the location field.
	 */
	private CVTextButton focusedButton;
	
	/**
	 * The sheet the wizard was opened on: typed ranges are parsed relative to it, and reset and
	 * expandSelector return to it.
	 */
	private int sheetIndex;
	/**
	 * Filled by prepareImport. True puts the imported text on a newly inserted sheet; false puts
	 * it at the top-left cell of externalRange.
	 */
	private boolean useExternalSource;
	private SheetCellRange externalRange;
	/**
	 * Path and detected text settings of the file chosen through the connection button; onOk reads
	 * them again when it imports the text.
	 */
	private String filePath;
	private TextImportSettings textSettings;
	
	public PivotTableWizardDialog(ParentFrame parent, int sheetIndex, boolean modal) {
		super(parent, modal);
		this.sheetIndex = sheetIndex;
		
		CalcBookView book = (CalcBookView)parent.getBookView();
	
		ViewportController vc = (ViewportController)book.getViewport();
		// Puts the viewport into reference mode and sets up the book for this dialog;
		// cleanupBookView reverses all four of these settings.
		vc.setReferenceMode(true, sheetIndex, sheetIndex);
		book.setDialogController(this);
		
		book.setDialogMode(true);
		book.setReferenceSelection(null);
		
		// Relies on sourceRangeButton and locationButton already being set by initComponents
		// before this line.
		this.sourceRangeSelector = new FormulaInputHelper(parent,
				this.sourceRangeButton.getTextField(), true);
		this.locationSelector = new FormulaInputHelper(parent,
				this.locationButton.getTextField(), true);
		this.sourceRangeSelector.setForceSheetName(true);
		this.locationSelector.setForceSheetName(true);
		
		// Both start detached, so neither is attached until focusGained picks one.
		this.sourceRangeSelector.detach();
		this.locationSelector.detach();	
		
		// Created once and reused for every collapse. This dialog listens to its button so that a
		// press can bring the wizard back through repaintView.
		this.collapsibleDialog = new InputButtonDialog(parent, false, this.getTitle(), 500, this, true, false);
		this.collapsibleDialog.addListener(this);
	}
	
	@Override
	protected void initComponents() {
		// Looks up the controls by their layout IDs; the two groups make the source radios and the
		// destination radios each mutually exclusive.
		this.sourceRangeButton = (CVTextButton)getControl("IDC_PIVOT_SELECT_TABLE_OR_RANGE_BUTTON");
		
		this.chooseConnectionButton = (JButton)getControl("IDC_PIVOT_CHOOSE_CONNECTION_BUTTON");
		this.selectRangeRadio = (JRadioButton)getControl("IDC_PIVOT_SELECT_TABLE_OR_RANGE");
		this.externalSourceRadio = (JRadioButton)getControl("IDC_PIVOT_USE_EXTERNAL_DATA_SOURCE");
		
		ButtonGroup group = new ButtonGroup();
		group.add(this.selectRangeRadio);
		group.add(this.externalSourceRadio);
		
		this.newSheetRadio = (JRadioButton)getControl("IDC_PIVOT_NEW_WORKSHEET");
		this.existingSheetRadio = (JRadioButton)getControl("IDC_PIVOT_EXISTING_WORKSHEET");
		
		group = new ButtonGroup();
		group.add(this.newSheetRadio);
		group.add(this.existingSheetRadio);
			
		this.locationButton = (CVTextButton)getControl("IDC_PIVOT_LOCATION_BUTTON");
	}
	
	@Override
	protected void loadResources() {
		loadLayout("com/tf/calc/view/resources/PivotTableWizardDlg.ui",
				"com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
	}
	
	/**
	 * Leaves reference mode before hiding, then refreshes the dialog registry and repaints the
	 * book so the cleared reference selection shows.
	 */
	public void onCancel() {
		cleanupBookView();
		
		setVisible(false);
		dispose();
		
		DialogRegistry.instance.refresh();
		((CalcBookView)getParentFrame().getBookView()).repaint();
	}

	/**
	 * Validates source and destination, then creates the table. Refusals before the subtotal check
	 * show a warning and return with the wizard still open. From the subtotal check on, the wizard
	 * is closed first, so later refusals leave it closed.
	 */
	public void onOk() {
		CalcBookView book = (CalcBookView)getParentFrame().getBookView();
		CellData range = null;
		
		CalcDocument wb = book.getDocument();
		String sourceStr = null;
		// A typed source must parse to exactly one area. More than one area is refused at once;
		// none leaves range null for the combined error check below.
		if (this.selectRangeRadio.isSelected()) {
			sourceStr = this.sourceRangeButton.getText();
			
			CellRangeList refs = FormulaInputHelper.parseFormula(wb.getFormulaEngine(), this.sheetIndex, sourceStr);
			if (refs != null && refs.size() > 0) {
				if (refs.size() > 1) {
					MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_INVALID_DATA_SOURCE_RANGE", JOptionPane.WARNING_MESSAGE);
					requestFocus();
					return;
				}
				range = refs.get(0);
			}
		} else {
			CalcSheet sheet = null;
			int col = 0, row = 0;
		
			// The imported text goes either to a newly inserted sheet at row 0, column 0, or to
			// the top-left cell of the location picked for the import, which must have been set.
			if (this.useExternalSource) {
				book.insertSheet();
				sheet = (CalcSheet)book.getActiveSheet();
			} else {
				if (this.externalRange == null) {
					MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_INVALID_DATA_SOURCE_RANGE", JOptionPane.WARNING_MESSAGE);
					this.chooseConnectionButton.requestFocus();
					return;
				}
				
				sheet = (CalcSheet)wb.getSheet(this.externalRange.getSheetIndex());
				row = this.externalRange.getFirstRow();
				col = this.externalRange.getFirstColumn();
			}

			// read the data from the selected file.
			TextImportFilter importFilter = new TextImportFilter(wb, this.textSettings, new XFile(this.filePath));
			
			// The import target carries both the external sheet number and the real sheet index.
			short exsstNumber = (short)wb.getExternSheetTable().getExternSheetIndex(sheet.getIndex());
			SheetCellRange eds = new SheetCellRange(exsstNumber, new CellData(row, col));
			eds.setSheetIndex(sheet.getIndex());
			
			CellData re = null;
			try {
				re = TextImportHelper.importText(wb, importFilter, importFilter, eds);
				// A null result ends onOk quietly and leaves the wizard open.
				if (re == null) {
					return;
				}
			} catch (ImportRangeException e) {
				// Yes stops the import; No imports the part that fits and pivots it.
				int result = MessageUtil.showMessage("ID_MSG_TEXT_IMPORT_RANGE_OVER", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (result == JOptionPane.YES_OPTION) {
					return;
				}
				re = e.continueImport();
			}
			
			// The imported block becomes the pivot source. sourceStr stays null on this path, so
			// no name-based cache is tried.
			SheetCellRange erc = new SheetCellRange(exsstNumber, re);
			erc.setSheetIndex(sheet.getIndex());
			range = erc;
		}
		
		// Counts up to two errors: one for the source, and one for a destination that was
		// requested but did not parse. Choosing a new sheet never adds an error. For example, a
		// bad source with the new-sheet option gives errcnt 1 with range null, so the source
		// message is shown.
		int errcnt = 0;
		
		CalcSheet shRange = null;
		if (range == null) {
			// error
			errcnt++;
		} else if (range instanceof SheetCellRange) {
			// A reference that carries its own sheet resolves to that sheet; a plain cell range
			// belongs to the wizard's sheet.
			shRange = (CalcSheet)wb.getSheet(((SheetCellRange)range).getSheetIndex());
		} else {
			shRange = (CalcSheet)wb.getSheet(this.sheetIndex);
		}
		
		CellData destRange = null;
		
		// parse the destination range string
		String destStr = null;
		if (this.existingSheetRadio.isSelected()) {
			destStr = this.locationButton.getText();

			CellRangeList refs = FormulaInputHelper.parseFormula(wb.getFormulaEngine(), this.sheetIndex, destStr);
			if (refs != null && refs.size() > 0) {
				destRange = refs.get(0);
			} else {
				errcnt++;
			}
		}
		
		// Every error case returns here, so errcnt is 0 past this chain. The third branch is
		// reached only with a valid source, so it reports the destination.
		if (errcnt == 2) {
			MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_INVALID_DATA_SOURCE_AND_TARGET_RANGE", JOptionPane.WARNING_MESSAGE);
			requestFocus();
			return;
		} else if (errcnt == 1 && range == null) {
			MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_INVALID_DATA_SOURCE_RANGE", JOptionPane.WARNING_MESSAGE);
			this.sourceRangeButton.getTextField().requestFocus();
			return;
		} else if (errcnt == 1 && destRange == null) {
			MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_WIZARD_INVALID_DESTINATION", JOptionPane.WARNING_MESSAGE);
			requestFocus();
			return;
		}
		
		// A source needs at least two rows; a range covering a single row has a row count of 1 and
		// is refused.
		if (range.getRowCount() < 2) {
			MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_INVALID_DATA_SOURCE_ROW_RANGE", JOptionPane.WARNING_MESSAGE);
			requestFocus();
			return;
		}
		
		// Checks headers of table
		PivotTableList pivotTables = shRange.getPivotTables();
		if (pivotTables.hasInvalidFieldName(range)) {
			MessageUtil.showMessage("ID_MSG_PIVOT_INVALID_FIELD_NAME", JOptionPane.WARNING_MESSAGE);
			requestFocus();
			return;
		}
		
		// Unlike the earlier checks, a source with subtotals closes the wizard before warning.
		if (PivotErrorHandler.hasSubtotals(shRange, range)) {
			this.cleanupBookView();
			
			this.setVisible(false);
			this.dispose();
			
			DialogRegistry.instance.refresh();
			book.getSheetComponent().repaint();
			
			MessageUtil.showMessage("ID_MSG_PIVOT_CANNOT_CREATE_BECAUSE_OF_SUBTOTALS", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		PivotCacheSource cache = null;

		// Only a typed source tries the name-based cache. A null result from it, or an imported
		// source, falls back to a cache over the sheet and range.
		if (sourceStr != null) {
			// to make the formula text to range, token and rebuild the string.
			cache = createCacheFromFormula(wb, sourceStr);
		}
		
		if (cache == null) {
			cache = new PivotCacheSource(shRange, range);
		}
		
		PivotCache record = null;

		// An equal cache already in the workbook is reused. Otherwise a new one is stamped with
		// the current user and the current date serial, following the workbook's 1904 date
		// setting; a failure while computing the date is only logged.
		int index = wb.getPivotCaches().indexOf(cache);
		boolean cacheCreated = false;
		if (index == -1) {
			cacheCreated = true;
			try {
				record = new PivotCache(cache);
			} catch (CalcDocException ex) {
				PivotErrorHandler.report(ex);
				requestFocus();
				return;
			}
			
			record.setRefreshedBy(AppManager.getInstance().getUserName());
			try {
				double nowd = NOW.calculate(wb.getCalcOptions().isDate1904());
				record.setRefreshedDate(nowd);
			} catch (FunctionException ex) {
				DebugLogger.error(DebugCategory.CALC, ex.getMessage(), ex);
			}
		} else {
			record = wb.getPivotCaches().get(index);
		}
		
		CalcSheet dsh = null;
		boolean newSheetMode = true;
		
		// No destination means the new-sheet option: a sheet is inserted and the table starts at
		// row 2, column 0. A destination that carries a sheet targets that existing sheet. One
		// without a sheet still gets a newly inserted sheet, but keeps its own cell position.
		if (destRange == null) {
			book.insertSheet();
			dsh = (CalcSheet)wb.getActiveSheet();
			destRange = new CellData(2, 0, 2, 0);
		} else if (destRange instanceof SheetCellRange) {
			newSheetMode = false;
			dsh = (CalcSheet)wb.getSheet(((SheetCellRange)destRange).getSheetIndex());
		} else {
			book.insertSheet();
			dsh = (CalcSheet)wb.getActiveSheet();
		}
		
		cleanupBookView();
		this.setVisible(false);
		this.dispose();
		DialogRegistry.instance.refresh();
		
		if (PivotErrorHandler.hasSubtotals(shRange, range)) {
			MessageUtil.showMessage("ID_MSG_PIVOT_CANNOT_CREATE_BECAUSE_OF_SUBTOTALS", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		PivotFieldContainer cnt;
		
		// The table's initial footprint is 14 rows by 7 columns from the destination's top-left
		// cell; a start at row 2, column 0 covers rows 2 to 15 and columns 0 to 6.
		CellData actRange = new CellData(destRange.getFirstRow(), destRange.getFirstColumn(), 
				destRange.getFirstRow() + 13, destRange.getFirstColumn() + 6);
			
		PivotTableList pivotContainer = dsh.getPivotTables();
		// On an existing sheet, the footprint must not overlap another pivot table, and non-empty
		// contents need confirmation before they are cleared.
		if (!newSheetMode) {
			if (pivotContainer.overlaps(actRange)) {
				MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_CANNTO_BE_OVERLAPPED", JOptionPane.WARNING_MESSAGE);
				return;
			}
            
            dsh.prepareRange(actRange);
			
			if (!dsh.isRangeEmpty(actRange)) {
				String message = StringUtil.replaceParameter(
						CalcStrings.getString("ID_MSG_PIVOT_TABLE_CREATE_REMOVE_CONTENTS"), dsh.getSheetName());
				int answer = MessageBox.showConfirm(message, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				// Any answer other than OK cancels with nothing changed.
				if (answer != JOptionPane.OK_OPTION) {
					return;
				}
			}
		}
		
		// The cache joins the workbook only once the table is sure to be made.
		if (cacheCreated) {
			wb.getPivotCaches().add(record);
		}
		
		// The undo edits added before endUpdate are the sheet insertion in new-sheet mode, or the
		// clearing of the footprint on an existing sheet, followed by the table insertion.
		book.beginUpdate();
		if (newSheetMode) {
			book.addUndoEdit(new SheetInsertEdit(book, dsh));
		}
			
		if (!newSheetMode) {
			// clear contents.
			int eid = wb.getExternSheetTable().getExternSheetIndex(dsh.getIndex());
			CellSelection range0 = new CellSelection();
			range0.setRange(actRange, actRange.getFirstRow(), actRange.getFirstColumn());
			ClearContentsEdit undo = new ClearContentsEdit("Clear", book.getSheetComponent(), dsh, range0.getRanges());
			// recordBefore must run before clearContents and recordAfter after it, so the edit
			// holds the footprint's contents from both sides of the clear.
			undo.recordBefore();
			
			undo.end();
			dsh.clearContents(range0);
			undo.recordAfter();
			book.addUndoEdit(undo);
		}
		
		// The table is built on the new or reused cache with default options and placed at
		// destRange.
		cnt = new PivotFieldContainer(record, destRange, dsh, PivotTableOptions.createDefault());
		
		PivotTableInsertEdit insertEdit = new PivotTableInsertEdit(book, cnt, dsh, destRange);
		
		pivotContainer.add(cnt);
		book.addUndoEdit(insertEdit);
		
		book.endUpdate();
		CellSelection newSelection = dsh.getSelection();
		SelectionHelper.applySelection(book.getSelectionHandler(), 
				dsh, newSelection, destRange);
		book.updateView();
	}
	
	/**
	 * Restores the four book view settings made in the constructor. The finally block applies them
	 * even if releasing the helpers throws.
	 */
	private void cleanupBookView() {
		CalcBookView book = (CalcBookView)getParentFrame().getBookView();
		try {
			this.releaseResources();
		} finally {
			ViewportController vc = (ViewportController)book.getViewport();
			vc.setReferenceMode(false, sheetIndex, sheetIndex);
			book.setDialogController((DialogController)null);
			book.setDialogMode(false);
			book.setReferenceSelection(null);
		}
	}
	
	private void releaseResources() {
		this.collapsibleDialog.releaseInput();
		this.sourceRangeSelector.detach();
		this.locationSelector.detach();
	}
	
	@Override
	protected void addListeners() {
		// Both text fields report focus changes and keys to this dialog, and both buttons report
		// presses through onButtonAction.
		super.addListeners();
		this.chooseConnectionButton.addActionListener(this);
		this.sourceRangeButton.getTextField().addFocusListener(this);
		this.locationButton.getTextField().addFocusListener(this);
		this.sourceRangeButton.getTextField().addKeyListener(this);
		this.locationButton.getTextField().addKeyListener(this);
		this.sourceRangeButton.addButtonListener(this);
		this.locationButton.addButtonListener(this);
		
		ExclusiveToggleListener toggleListener = new ExclusiveToggleListener(this);
		this.selectRangeRadio.addItemListener(toggleListener);
		this.externalSourceRadio.addItemListener(toggleListener);
		
		// a greyed location leaves the picks to the source, as the source's focus would
		ExclusiveSwitchListener switchListener = new ExclusiveSwitchListener(existingSheetRadio, locationButton,
				() -> focusGained(new FocusEvent(sourceRangeButton.getTextField(), FocusEvent.FOCUS_GAINED)));
		this.newSheetRadio.addItemListener(switchListener);
		this.existingSheetRadio.addItemListener(switchListener);

		this.addWindowListener(new PivotDialogOpenListener(this));
	}
	
	/**
	 * Highlights the references typed in a field. The text is parsed relative to the active sheet.
	 * On success, the view switches to the references' sheet while the wizard's own tab stays
	 * marked, and the parsed ranges become the reference selection. Unparsable text while another
	 * sheet is active returns to the wizard's sheet and empties the field. Any exception only
	 * clears the highlight, and the sheet is repainted in every case.
	 */
	private void refreshSelection(CVTextButton button) {
		CalcBookView book = (CalcBookView)getParentFrame().getBookView();
		
		String fs = button.getText();
		
		try {
			CalcDocument doc = book.getDocument();
			
			int currSheet = doc.getActiveSheetIndex();
			CellRangeList refs = FormulaInputHelper.parseFormula(doc.getFormulaEngine(), currSheet, fs);
			
			if (refs != null) {
				int sidx = refs.resolveSheetIndex(doc);
				if (sidx != currSheet) {
					this.selectTab(sidx);
					doc.getSheet(this.sheetIndex).setTabSelected(true);
				}
				CellSelection seldoc = book.getReferenceSelection();
				if (seldoc == null) {
					seldoc = new CellSelection();
				}
				seldoc.setRanges(refs.getRanges());
				book.setReferenceSelection(seldoc);
				book.repaint();
			} else {
				if (currSheet != this.sheetIndex) {
					book.updateView();
					doc.setActiveSheetIndex(this.sheetIndex);
					button.setText("");
				}
				book.setReferenceSelection(null);
			}
		} catch (Throwable th) {
			book.setReferenceSelection(null);
		}
		book.getSheetComponent().repaint();
		
	}
	
	/**
	 * Enter runs onOk and Escape runs onCancel, after the base class has handled the key.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			onOk();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			onCancel();
		}
	}

	/**
	 * Detaching the other helper before attaching this one keeps a single helper attached, and
	 * focusedButton records the choice. Events from any other source change nothing.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() == this.sourceRangeButton.getTextField()) {
			this.focusedButton = this.sourceRangeButton;
			
			this.locationSelector.detach();
			this.sourceRangeSelector.attach();
			
			this.refreshSelection(this.focusedButton);
		} else if (e.getSource() == this.locationButton.getTextField()) {
			this.focusedButton = this.locationButton;
			
			this.sourceRangeSelector.detach();
			this.locationSelector.attach();
			
			this.refreshSelection(this.focusedButton);
		}
	}
	
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Clears the current sheet's tab mark before switching; nothing happens if the sheet is
	 * already active.
	 */
	public void selectTab(int tabIndex) {
		CalcDocument dc = this.getParentFrame().getBook();
		
		if (dc.getActiveSheetIndex() != tabIndex) {
			dc.getActiveSheet().setTabSelected(false);
			
			dc.setActiveSheetIndex(tabIndex);
		}
	}
	
	public void reset() {
		this.selectTab(this.sheetIndex);
	}
	
	public void repaintView() {
		if (this.focusedButton == this.sourceRangeButton) {
			this.expandSelector(this.sourceRangeSelector);
		} else {
			this.expandSelector(this.locationSelector);
		}
	}
	
	/**
	 * Collapses the focused field's helper and passes modified on as the collapsed dialog's
	 * confirmed flag.
	 */
	public void setModified(boolean modified) {
		if (this.focusedButton == this.sourceRangeButton) {
			this.collapseSelector(this.sourceRangeSelector, modified);
		} else {
			this.collapseSelector(this.locationSelector, modified);
		}
	}
	
	/**
	 * Hides the wizard, shows the collapsed dialog holding the helper, and disables the helper
	 * until expandSelector enables it again.
	 */
	private void collapseSelector(FormulaInputHelper selector, boolean sete) {
		this.setVisible(false);
		this.collapsibleDialog.showDialog();
		this.collapsibleDialog.setConfirmed(sete);
		this.collapsibleDialog.setInputPanel(selector);
		
		selector.setEnabled(false);
	}

	/**
	 * Reverses collapseSelector: it clears the confirmed flag, closes the collapsed dialog and
	 * shows the wizard again.
	 */
	private void expandSelector(FormulaInputHelper selector) {
		this.collapsibleDialog.setConfirmed(false);
		this.collapsibleDialog.closeDialog();
		this.setVisible(true);
		
		// restore the sheet that was referenced last
		String sref = selector.getLastSheetRef();
		// A last sheet name that is absent, or unknown to the book and so giving -1, falls back to
		// the wizard's own sheet.
		int selectedIdx = this.sheetIndex;
		if (sref != null) {
			CalcDocument bookContainer = this.getParentFrame().getBook();
			int sidx = bookContainer.getSheetIndex(sref);
			if (sidx > -1) {
				selectedIdx = sidx; 
			}
		}
		this.selectTab(selectedIdx);
		
		this.collapsibleDialog.attachTo(selector);
		selector.setEnabled(true);
	}

	public void onButtonAction(ButtonEvent pde) {
		if (pde.getSource() == this.sourceRangeButton) {
			// The field of the pressed button picks at once, as its focus would make it: the focus
			// change itself arrives only after the wizard is hidden.
			this.sourceRangeButton.getTextField().requestFocus();
			this.focusGained(new FocusEvent(this.sourceRangeButton.getTextField(), FocusEvent.FOCUS_GAINED));
			this.collapseSelector(this.sourceRangeSelector, true);
		} else if (pde.getSource() == this.locationButton) {
			this.locationButton.getTextField().requestFocus();
			this.focusGained(new FocusEvent(this.locationButton.getTextField(), FocusEvent.FOCUS_GAINED));
			this.collapseSelector(this.locationSelector, true);
		} else if (pde.getSource() == this.collapsibleDialog) {
			// A press in the collapsed dialog brings the wizard back.
			this.repaintView();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		// The connection button hides the wizard, asks for a file and opens the import location
		// dialog; each cancel or failure along the way shows the wizard again.
		if (e.getSource() == this.chooseConnectionButton) {
			this.setVisible(false);
			
			final ParentFrame parentFrame = getParentFrame();
			CalcApplication application = (CalcApplication)parentFrame.getApplication();
			String title = CommonMessages.getString("ID_MENU_STRING_OPEN");
		    IFileDialog fileDialog = FileDialogFactory.createFileDialog((Component)parentFrame, title, 0, 1);
		    
		    OpenAction action = OpenAction.INSTANCE;
			fileDialog.setFileFilters(OpenAction.getFileFilters(parentFrame).toArray(), 1);
			String initialDir = (String)application.getProperty("RecentDirectory");
			if (initialDir == null) {
				initialDir = DirectoryUtil.getDefaultDirectory();
			}
			fileDialog.setCurrentDirectory(initialDir);
			fileDialog.setVisible(true);
			// Cleared before the result is read, so a cancelled pick cannot reuse an earlier file.
			this.filePath = null;
			
			// A Swing dialog that reports no directory gives the full path through its selected
			// file; otherwise the directory and the file name are joined directly.
			if (fileDialog.getResult() == 0 && 
					fileDialog.getFile()!=null && fileDialog.getDirectory()==null
					&& fileDialog instanceof SwingFileDialog) {
				filePath = ((SwingFileDialog)fileDialog).getSelectedFile().getAbsolutePath();
			} else if (fileDialog.getResult() == 0 
					&& fileDialog.getFile()!=null && fileDialog.getDirectory()!=null) {
				filePath = fileDialog.getDirectory() + fileDialog.getFile();
			}
			
			if (this.filePath == null) {
				this.setVisible(true);
				return;
			}
			
			OpenAction importAction = OpenAction.INSTANCE;
			this.textSettings = OpenAction.detectTextSettings(8, this.filePath);
			
			// Null settings return to the wizard without importing.
			if (this.textSettings == null) {
				this.setVisible(true);
				return;
			}
			
			ImportDataLocationDialog importDialog = new ImportDataLocationDialog(
					parentFrame, this, this, null, null, parentFrame.getBook().getActiveSheetIndex(), false);
			importDialog.pack();
			importDialog.setLocationRelativeTo((Component)parentFrame);
			importDialog.setVisible(true);
		}
	}

	/**
	 * Stores the import destination choice for onOk. ref is cast directly, so it must be a
	 * SheetCellRange or null. Always returns false.
	 */
	public boolean prepareImport(boolean useExternal, CellData ref) {
		this.useExternalSource = useExternal;
		this.externalRange = (SheetCellRange) ref;
		
		return false;
	}
	
	/**
	 * disassemble the formula into range with tokens. Then make the pivot cache using it.
	 */
	private PivotCacheSource createCacheFromFormula(CalcDocument wb, String formulaText) {
		// A leading = is added when absent so the parser reads the text as a formula; parsing is
		// relative to the active sheet.
		if (!formulaText.startsWith("=")) {
			formulaText = ("=" + formulaText);
		}
		
		byte[] parsedData = null;
		try {
			parsedData = wb.getFormulaEngine().getParser().parse(formulaText, wb.getActiveSheetIndex(), true);
			FormulaTokenReader tokens = new FormulaTokenReader(wb, parsedData);
			
			// if the formula is not a reference, return.
			if (!TokenTypes.isReference(tokens.getToken())) {
				return null;
			}
			
			// The token's index is looked up in the workbook's name table, and the cache is built
			// on that name and its range.
			int idx = tokens.getIndex();
			NameDefinition nameDef = wb.getNameTable().getName(idx);
			
			PivotNameSource pivotSource = new PivotNameSource();
			pivotSource.setRange(nameDef.getRange());
			pivotSource.setName(nameDef);
			
			return new PivotCacheSource(pivotSource);
		} catch (FormulaException e) {
			return null;
		}
	}

	// accessors used by the listener classes of this dialog
	static JRadioButton getSelectRangeRadio(PivotTableWizardDialog dialog) {
		return dialog.selectRangeRadio;
	}

	static FormulaInputHelper getSourceRangeSelector(PivotTableWizardDialog dialog) {
		return dialog.sourceRangeSelector;
	}

	static JButton getChooseConnectionButton(PivotTableWizardDialog dialog) {
		return dialog.chooseConnectionButton;
	}

	static CVTextButton getSourceRangeButton(PivotTableWizardDialog dialog) {
		return dialog.sourceRangeButton;
	}

	static JRadioButton getNewSheetRadio(PivotTableWizardDialog dialog) {
		return dialog.newSheetRadio;
	}

	static CVTextButton getLocationButton(PivotTableWizardDialog dialog) {
		return dialog.locationButton;
	}

	static FormulaInputHelper getLocationSelector(PivotTableWizardDialog dialog) {
		return dialog.locationSelector;
	}

	static int getSheetIndex(PivotTableWizardDialog dialog) {
		return dialog.sheetIndex;
	}

	static JRadioButton getExistingSheetRadio(PivotTableWizardDialog dialog) {
		return dialog.existingSheetRadio;
	}

}
