package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcNameTable;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetPane;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.exception.NonContiguousRangeException;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.NameDefinition;
import com.tf.cvcalc.doc.PageSetup;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaParser;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.SelectionChangeListener;
import com.tf.cvcalc.view.ViewUtil;
import com.tf.cvcalc.view.dlg.SheetSetupPanel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * 
 * The dialog for Page Setup - Sheet. (for TF/Calc)
 * 
 */
public class PrintTitlesDlg extends SheetSetupPanel implements SelectionChangeListener, ButtonListener, FocusListener {
	private InputButtonDialog subDialog = null;

	private CVTextButton[] btns = new CVTextButton[3];

	private transient CVTextButton targetButton = null;

	/**
	 * Fills the three fields from the active sheet's stored print area and rows and columns to
	 * repeat. A rows or columns field is set to empty when nothing valid is stored.
	 */
	public PrintTitlesDlg(ParentFrame frame, PageSetupDialog pageSetupDlg, PageSetup pageSetup, CalcDocument book) {

		super(frame, pageSetupDlg, pageSetup, book);

		// parse page setup's information
		initButtons();

		final CalcSheet sheet = book.getActiveSheet();
		final CellSelection selection = sheet.getSelection();

		// print ranges.
		byte[] data = sheet.getPrintAreaData();
		if (data != null) {
			final byte[] dataCopy = data;
			final Object object = book.getFormulaEngine().toRangeList(dataCopy, sheet.getIndex());

			// The print area text is set only when the stored data evaluates to a non-empty range
			// list. Otherwise the field keeps the text it already has.
			if (object instanceof CellRangeList) {
				final int rangeCount = ((CellRangeList)object).size();
				if (rangeCount > 0) {
					final String s = book.getFormulaEngine().getFormatter().toText((byte) 106, dataCopy,
						sheet.getIndex(), selection.getActiveRow(), selection.getActiveColumn());
					printAreaButton.setText(s);
				}
			}
		}

		// rows to repeat.
		final NameDefinition rowScopeUD = sheet.getPageSetup().getRowsToRepeat();
		final CellRangeList sheetRowScope = rowScopeUD != null ? rowScopeUD.getRanges() : null; 
		// Only ranges that are valid as rows on this sheet are kept. If none are valid, the field
		// is cleared instead of showing a reference it cannot use.
		if(sheetRowScope != null){
			CellRangeList currentSheetRowScope = null;
			// check the sheet row scope valid or invalid.
			for (int i = 0; i < sheetRowScope.size(); i++) {
				final CellData cd = sheetRowScope.get(i);
				
				// if it is valid in this sheet
				if (cd.isValidForRows(sheet)){
					if(currentSheetRowScope == null){
						// The filtered list is created on the first valid range, so null
						// afterwards means none were valid. It keeps the stored list's sheet
						// reference.
						currentSheetRowScope = new CellRangeList(sheetRowScope.getSheetReference()); 
					}
					currentSheetRowScope.add(cd);
				}
			}
			
			if(currentSheetRowScope != null){
				// The text is rebuilt from the filtered list rather than the stored name, so it
				// shows only the ranges that were kept.
				final byte[] rows = book.getFormulaEngine().getParser().encodeRanges(currentSheetRowScope);
				final String rowsText = book.getFormulaEngine().getFormatter().toText((byte) 105, rows,
						sheet.getIndex(), selection.getActiveRow(), selection.getActiveColumn());
				rowsButton.setText(rowsText);	
			} else {
				rowsButton.setText("");
			}
		} else {
			rowsButton.setText("");
		}

		// columns to repeat.
		final NameDefinition colScopeUD = sheet.getPageSetup().getColumnsToRepeat();
		final CellRangeList sheetColScope = colScopeUD != null ? colScopeUD.getRanges() : null;
		// Same filtering as for rows, using column validity.
		if(sheetColScope != null){
			CellRangeList currentSheetColScope = null;
			// check the sheet column scope valid or invalid. 
			for(int i = 0, n = sheetColScope.size(); i < n; i++){
				final CellData cd = sheetColScope.get(i);
				
				// if it is valid in this sheet.
				if(cd.isValidForColumns(sheet)){
					if(currentSheetColScope == null){
						currentSheetColScope = new CellRangeList(sheetColScope.getSheetReference());
					}					
					currentSheetColScope.add(cd);
				}
			}
			if(currentSheetColScope != null){
				final byte[] cols = book.getFormulaEngine().getParser().encodeRanges(currentSheetColScope);
				final String columnsText = book.getFormulaEngine().getFormatter().toText((byte) 105, cols,
						sheet.getIndex(), selection.getActiveRow(), selection.getActiveColumn());
				columnsButton.setText(columnsText);
			} else {
				columnsButton.setText("");
			}
		} else {
			columnsButton.setText("");
		}

	}

	// initialize buttons and add the event listener.
	private void initButtons() {
		// This order matters. validateInput checks the fields in this order and focuses the first
		// one that fails: print area, then rows, then columns.
		btns[0] = printAreaButton;
		btns[1] = rowsButton;
		btns[2] = columnsButton;

		columnsLabel.setVisible(true);
		columnsButton.setVisible(true);
		rowsLabel.setVisible(true);
		rowsButton.setVisible(true);
		rowsPanel.setVisible(true);
		columnsPanel.setVisible(true);
		printAreaPanel.setVisible(true);
		printTitlesPanel.setVisible(true);
		printAreaLabel.setVisible(true);
		printAreaButton.setVisible(true);

		printAreaLabel.setEnabled(!getPageSetupDialog().getFrame().isPreviewMode());

		for (int i = 0; i < btns.length; i++) {
			btns[i].addButtonListener(this);
			// A button that is already disabled stays disabled. Preview mode can only disable,
			// never enable.
			btns[i].setEnabled(btns[i].isEnabled() && !getPageSetupDialog().getFrame().isPreviewMode());
			btns[i].getTextField().addFocusListener(this);
		}
		rowsLabel.setEnabled(!getPageSetupDialog().getFrame().isPreviewMode());
		columnsLabel.setEnabled(!getPageSetupDialog().getFrame().isPreviewMode());
	}

	public void focusGained(FocusEvent fe) {
	}

	public void focusLost(FocusEvent fe) {

	}

	/**
	 * Handles two phases. A click on one of the fields hides this dialog and opens the range
	 * picker. An event from subDialog copies the picked text back and restores this dialog.
	 */
	public void onButtonAction(ButtonEvent actionevent) {

		Object source = actionevent.getSource();

		final ParentFrame frame = getPageSetupDialog().getFrame();
		final CalcSheetView sheetView = (CalcSheetView)frame;

		if (source instanceof CVTextButton) {

			// targetButton records which field started picking, so the result goes back to it.
			// validateButton also reads it.
			targetButton = (CVTextButton)source;
			targetButton.requestFocus();

			// hide the page setup dialog while the range is being selected.
			getPageSetupDialog().setVisible(false);

			// set the listener to handle the selection event
			frame.addListener(this);

			// create a new local dialog and set the text to be displayed.
			String srcStr = "";
			StringResource resource = StringResource.getBundle("com.tf.cvcalc.doc.resources.CVCalcDialogResource",LocaleUtil.getLocale(), this.getClass().getClassLoader());

			if (source == printAreaButton) {
				srcStr = resource.getString("IDS_PAGESETUP_PRINTAREA");
			} else if (source == rowsButton) {
				srcStr = resource.getString("IDS_PAGESETUP_ROWS_TO_REPEAT");
			} else if (source == columnsButton) {
				srcStr = resource.getString("IDS_PAGESETUP_COLUMNS_TO_REPEAT");
			}
			subDialog = new InputButtonDialog(sheetView, false, srcStr, 463, getPageSetupDialog(), true, true);
			subDialog.addListener(this);
			subDialog.setConfirmed(true);
			subDialog.showDialog();

			// The picker starts with the field's current text, so picking edits the existing
			// range.
			subDialog.setButtonText(targetButton.getText());

			// Sheet tabs stay disabled while picking and are enabled again when the picker
			// returns.
			frame.getBookView().getSheetTabBar().setEnabled(false);

			// restrict the selection to rows or columns.
			if (source == rowsButton) { // rows to repeat.
				setSelectionMode(1);
			} else if (source == columnsButton) { // columns to repeat.
				setSelectionMode(2);
			}
		} else if (source == subDialog) {
			// take off the restriction for selection range and listener
			setSelectionMode(0);
			// After the listener is removed, selection changes no longer reach propertyChange, so
			// the picked text stops changing.
			frame.removeListener(this);

			// get the selected data and set it in this dialog.
			targetButton.setText(subDialog.getButtonText());

			// unselect the selected cell.
			((CalcBookView)sheetView.getBookView()).setSelection((CellSelection)null);

			// unload the dialog.
			subDialog.setConfirmed(false);
			subDialog.closeDialog();

			// make the page setup dialog visible again.
			getPageSetupDialog().setVisible(true);

			frame.getBookView().getSheetTabBar().setEnabled(true);
		}
	}

	private void setSelectionMode(int mode) {
		getPageSetupDialog().getFrame().getBookView().getActiveCellListener().setSelectionMode(mode);
	}

	/**
	 * Empty text is always valid. Other text must parse and evaluate on the active sheet to
	 * something other than null or a FormulaError. Any failure shows a message and returns false.
	 */
	private boolean validateButton(CVTextButton btn) {

		final String text = btn.getText();
		if (!text.equals("")) {
			final CalcDocument book = getPageSetupDialog().getFrame().getBook();
			final ParentFrame frame = getPageSetupDialog().getFrame();
			try {
				FormulaEngine engine = book.getFormulaEngine();
				byte[] data = engine.getParser().parse(text, book.getActiveSheetIndex(), true);
				Object result = engine.getEvaluator().evaluate(data);
				if (result == null || result instanceof FormulaError) {
					MessageUtil.showMessage("ID_MSG_NAME_HAS_INVALID_FORMULA", JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					// The comma check runs for the rows and columns fields.
					if (btn != printAreaButton) {
						// checks range syntax for Rows and Columns.
						checkRangeSyntax(text);
					}
					// it is valid
					return true;
				}
			} catch (NonContiguousRangeException e) {
				MessageUtil.showMessage("ID_MSG_PRINT_TITLES_MUST_BE_CONTIGUOUS", JOptionPane.WARNING_MESSAGE);
				return false;
			} catch (Exception e) {
				MessageUtil.showMessage("ID_MSG_NAME_HAS_INVALID_FORMULA", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * check proper range syntax.
	 * rows and columns to repeat accept a single range only.
	 */
	private void checkRangeSyntax(String sel) throws NonContiguousRangeException {
		// Rows and columns accept a single range. For example, "$1:$2,$5:$6" throws.
		if (!sel.equals("")) {
			if (sel.indexOf(",") > 0) {
				throw new NonContiguousRangeException();
			}
		}
	}

	/**
	 * Stops at the first invalid field, selects its text and focuses it. Later fields are not
	 * checked, so one attempt shows at most one message.
	 */
	protected boolean validateInput() {

		// set the new print area range
		for (int i = 0; i < btns.length; i++) {
			if (!validateButton(btns[i])) {
				// if error, set the field selected.
				btns[i].getTextField().selectAll();
				btns[i].requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * parse and store the document
	 */
	@Override
	protected void applyPrintTitles() {
		// a new page setup.
		super.applyPrintTitles();

		// Both the print area and the print titles are written to the sheet of sheet pane 0.
		final CalcSheetPane view = (CalcSheetPane)getPageSetupDialog().getFrame().getBookView().getSheetPane(0);
		final CalcSheet su = view.getSheet();
		final CalcDocument book = su.getBook();

		// The print area is stored before the print titles name is rebuilt.
		storePrintTitles(view, su, book);
		updatePrintTitles(book, su, su.getPageSetup());
	}

	/**
	 * parses the formula text into a range list, or returns null if it is invalid.
	 */
	private CellRangeList parseRange(CalcDocument book, int sheetIndex, String formula) {
		
		final FormulaParser parser = book.getFormulaEngine().getParser();
		byte[] tmp;
		try {
			tmp = parser.parse(formula, sheetIndex, true);
			return book.getFormulaEngine().toRangeList(tmp, sheetIndex);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * replaces the print titles name and sets the rows and columns to repeat.
	 */
	private void updatePrintTitles(CalcDocument book, CalcSheet su, PageSetup sst) {
		// rows + columns.
		final CellRangeList rowScope = parseRange(book, su.getIndex(), rowsButton.getText());
		final CellRangeList colScope = parseRange(book, su.getIndex(), columnsButton.getText());

		// remove the existing print titles name.
		final CalcNameTable nameBinder = book.getNameTable();
		// The sheet-scoped "Print_Titles" name is removed first and then re-added below, so the
		// sheet has at most one.
		int index = nameBinder.findSheetName("Print_Titles", su.getIndex());
		if (index > -1) {
			nameBinder.removeName(index);
		}

		// get a new print titles.
		// -> decide the print titles scope.
		CellRangeList printTitlesScope = null;
		if (rowScope != null && colScope != null) {
			// colScope is appended to rowScope in place. From here on, rowScope holds both lists.
			printTitlesScope = rowScope;
			printTitlesScope.addAll(colScope);
		} else if (rowScope != null) {
			printTitlesScope = rowScope;
		} else if (colScope != null) {
			printTitlesScope = colScope;
		}
		// Both settings are cleared first, so a field that is empty or fails to parse clears its
		// setting.
		sst.setRowsToRepeat((NameDefinition)null);
		sst.setColumnsToRepeat((NameDefinition)null);

		// the rows scope and/or the columns scope is not null(means selected)
		if (printTitlesScope != null) {
			// set up the document.
			// -> add a new print titles name to the name binder.
			final NameDefinition newPt = nameBinder.getName(nameBinder.addName("Print_Titles", su.getIndex(),
				printTitlesScope));

			// -> the rows scope and/or the columns scope are(is) not null(means selected)
			if (rowScope != null && colScope != null) {
				// When both are given, rows and columns to repeat refer to the same combined name.
				sst.setRowsToRepeat(newPt);
				sst.setColumnsToRepeat(newPt);
				// -> the rows scope is not null(means selected).
			} else if (rowScope != null) {
				sst.setRowsToRepeat(newPt);
				// -> the columns scope is not null(means selected).
			} else if (colScope != null) {
				sst.setColumnsToRepeat(newPt);
			}
		}
	}

	/**
	 * Runs only when the print area field is enabled. Empty text clears the print area. Otherwise
	 * each comma-separated range is parsed into one range list for the active sheet.
	 */
	private void storePrintTitles(final CalcSheetPane view, final CalcSheet su, final CalcDocument book) {

		// scope.
		if (printAreaButton.isEnabled()) {
			if (!printAreaButton.getText().equals("")) {
				// build the print area from the entered ranges.
				final CalcSheet activeSheet = book.getActiveSheet();
				final int i = activeSheet.getIndex();

				// substring(1) drops the leading "=" added by buildRangeFormula. For example,
				// "=Sheet1!A1:B2,Sheet1!D4" becomes "Sheet1!A1:B2,Sheet1!D4".
				final String rangeText = buildRangeFormula(i).substring(1);
				final StringTokenizer st = new StringTokenizer(rangeText, ",");
				CellRangeList printAreaScope = null;
				while (st.hasMoreTokens()) {
					final CellData bnr = new CellData();
					RangeParser.parse(book, bnr, 0, 0, st.nextToken(), false);
					// The first range creates the list and later ranges are appended to it.
					if (printAreaScope == null) {
						printAreaScope = new CellRangeList(activeSheet, bnr);
					} else {
						printAreaScope.addRange(bnr);
					}
				}
				activeSheet.setPrintArea(printAreaScope);
			} else {
				view.clearPrintArea();
			}
		}
	}

	private String sheetPrefix(int sheetIndex) {
		// The sheet's name, quoted when it needs quotes: "Sheet1!".
		return FormulaEngine.quoteSheetName(getPageSetupDialog().getFrame().getBook().getSheet(sheetIndex).getSheetName()) + "!";
	}

	/**
	 * build a fully qualified range formula.
	 */
	private String buildRangeFormula(final int sheetIndex) {

		// A leading "=" of the field text is skipped. Tokens without "!" get the sheet's name as
		// prefix. For example, "=A1:B2,Data!C3" on Sheet1 gives "=Sheet1!A1:B2,Data!C3".
		final StringTokenizer tockns = new StringTokenizer(printAreaButton.getText().replaceFirst("^=", ""),
			",");
		final StringBuffer buff = new StringBuffer();
		String token = null;
		boolean needComma = false;

		while (tockns.hasMoreElements()) {
			token = (String)tockns.nextElement();
			int loc = token.indexOf('!');
			String qualified;
			if (loc > -1) {
				qualified = token;
			} else {
				qualified = sheetPrefix(sheetIndex) + token;
			}

			// needComma is false only for the first token, so commas go only between tokens.
			if (needComma)
				buff.append(",");

			buff.append(qualified);

			if (!needComma)
				needComma = true;
		}
		return "=" + buff.toString();
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		final String propName = evt.getPropertyName();

		// Updates the picker only while a subDialog exists. The selection is switched to absolute
		// before it is encoded as the picker text.
		if ((ViewUtil.isSelectionProperty(propName) || propName == "rowColIterSelection")
			&& subDialog != null) {
			Object obj = evt.getNewValue();
			if (obj instanceof CellSelection) {
				CellSelection selection = (CellSelection)obj;
				if (selection != null) {
					selection.setAbsolute(true);
					final CalcDocument bk = getPageSetupDialog().getFrame().getBook();
					final byte[] data = bk.getFormulaEngine().getParser().encodeSelection(selection);
					final String str = bk.getFormulaEngine().getFormatter().toText((byte) 106, data,
						selection.getSheetIndex(bk), selection.getActiveRow(), selection.getActiveColumn());
					subDialog.setButtonText(str);
					subDialog.getTextButton().requestFocus();
				}
			}
		}
	}
}
