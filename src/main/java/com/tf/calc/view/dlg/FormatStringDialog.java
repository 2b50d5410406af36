/*
 * A dialog that lets the user pick a number format for a cell format and reports the chosen
 * cell-format index. The constructor stores the starting index and fills the format page, using
 * the active cell's value as a sample. showDialog packs and centers the dialog, shows it, then
 * returns formatIndex. onOk replaces formatIndex only after the typed format string passes the
 * check and is found in the tables. The constructor body needs formatPage to be bound already by
 * initComponents, or loadCellFormat fails.
 */
package com.tf.calc.view.dlg;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.format.dlg.TabPageFormat;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellFormatTable;
import com.tf.cvcalc.base.format.NumberFormatTable;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.util.CellType;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Cell Format Dialog.
 */
public class FormatStringDialog extends BaseDialog {
	/** Format index in the format table. */
	private int formatIndex;

	/** Tabpage of format string dialog. */
	private TabPageFormat formatPage;

	/**
	 * Create Format String Dialog.
	 * 
	 * @param frame       the parent frame.
	 * @param formatIndex the initial format index.
	 * @param modal       whether the dialog is modal or not.
	 */
	public FormatStringDialog(ParentFrame frame, int formatIndex, boolean modal) {
		super(frame, modal);
		this.formatIndex = formatIndex;
		loadCellFormat();
	}

	private void loadCellFormat() {
		formatPage.initialize();
		CalcSheetView view = (CalcSheetView) getParentFrame();
		CalcDocument book = view.getBook();

		// The chosen cell format's number-format index is passed to the page below as the starting
		// selection.
		CellFormat cellFormat = book.getCellFormatTable().getFormat(formatIndex);
		CalcSheet sheet = view.getActiveSheet();

		CellSelection cellSelection = sheet.getSelection();
		CellType type = sheet.getCellType(cellSelection.getActiveRow(), cellSelection.getActiveColumn());

		// Stays null for any cell type not tested below, so the page then gets no sample value.
		Object value = null;

		if (type.isText()) {
			value = sheet.getText(cellSelection.getActiveRow(), cellSelection.getActiveColumn());
		} else if (type.isBoolean()) {
			value = new Boolean(sheet.getBoolean(cellSelection.getActiveRow(), cellSelection.getActiveColumn()));
		} else if (type.isError()) {
			// Error cells are shown by the error's name string rather than its numeric code.
			value = FormulaError.valueOf(sheet.getErrorCode(cellSelection.getActiveRow(), cellSelection.getActiveColumn())).getName();
		} else if (type.isNumber()) {
			value = new Double(sheet.getNumber(cellSelection.getActiveRow(), cellSelection.getActiveColumn()));
		}

		formatPage.setFormatData(value, cellFormat.getNumberFormatIndex(), book.getSettings().getFormatContext(),
		        book.getCellFormatTable(), book.getNumberFormatTable(), book.getNumberProperties());
	}

	/**
	 * Bind controls.
	 */
	@Override
        @SuppressWarnings("deprecation")
	protected void initComponents() {
		formatPage = (TabPageFormat) this.getControl("IDC_FORMATDLG_FORMATTAB");
	}

	@Override
	protected void loadResources() {
		String resourcePath = "com/tf/calc/view/resources/FormatStringDlg.ui";
		String bundleName = "com.tf.calc.doc.resources.dlg.CalcDialogResource";
		loadLayout(resourcePath, bundleName, getClass().getClassLoader());
	}

	@Override
	protected void onCancel() {
		setVisible(false);
		this.dispose();
	}

	@Override
	protected void onOk() {
		// An invalid entry returns without closing, so the user can correct it.
		if (!formatPage.isInputValid())
			return;
		CalcDocument book = getParentFrame().getBook();
		NumberFormatTable formats = book.getNumberFormatTable();
		CellFormatTable ctf = book.getCellFormatTable();
		book.getNumberProperties();

		// An invalid format leaves the dialog open with formatIndex unchanged.
		try {
			formatPage.checkFormat();
		} catch (Exception e) {
			MessageUtil.showMessage("ID_MSG_FORMAT_STRING_INVALID", JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// Two lookups: the format string gives a number-format index, which in turn gives a
			// cell-format index. If either throws, the error is logged, formatIndex keeps its
			// previous value and the dialog still closes.
			int newIndex = formats.getIndex(formatPage.getFormatString());
			formatIndex = ctf.getFormatIndex(newIndex);
		} catch (Exception e1) {
			DebugLogger.error(DebugCategory.CALC, e1.getMessage(), e1);
		}
		setVisible(false);
		this.dispose();
	}
	
	public int showDialog(){
	  pack();
	  setLocationRelativeTo(getParentFrame().getFrame());
    // For a modal dialog this blocks until onOk or onCancel hides it, so the value returned below
    // is the user's choice. After cancel it is the starting index.
    setVisible(true);
    return formatIndex;
	}
	
	public void dismiss(){
		setVisible(false);
		dispose();
	}
}
