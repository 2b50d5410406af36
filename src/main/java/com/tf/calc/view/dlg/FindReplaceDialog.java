/*
 * Runs the find and replace dialog for worksheet cells, switching one window between a find layout
 * and a replace layout. Button and Enter events go through actionPerformed. From there, find-next
 * is delegated to the superclass, doFind replaces the match at the active cell and moves on, and
 * doReplaceAll walks every tab-selected sheet through replaceInSheet. While replacing, this dialog
 * is installed as each sheet's undo listener. The sheet then calls startUndoRecord, recordUndoEdit
 * and endUndoRecord, which gather cell edits into undoGroup. When replaceUndoEdit is set during
 * replace-all, closed groups are nested into it instead of being posted alone. The replace text
 * and search direction are kept in static fields, so later dialog instances reuse them.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

import com.tf.calc.ctrl.lock.EditLock;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.FindResult;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcViewController;
import com.tf.calc.view.SheetSelectionListener;
import com.tf.calc.view.undo.CellRangeEdit;
import com.tf.calc.view.undo.ReplaceAllEdit;
import com.tf.calc.view.undo.UndoGroupEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.base.util.StringUtil;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.view.dlg.AbstractFindReplaceDialog;
import com.tf.cvcalc.view.edit.TextFieldDocument;

/**
 * Dialog for finding and replacing cell text on worksheets
 */
public class FindReplaceDialog extends AbstractFindReplaceDialog implements ActionListener, ItemListener, KeyListener, com.tf.calc.doc.event.RangeEditListener, com.tf.calc.doc.SheetEditHandler {

	/**
	 * true in replace mode, false in find mode
	 */
	private boolean replaceMode;

	/**
	 * Set while the not-found message is up so a re-entrant call does not open a second copy.
	 */
	private boolean notFoundShowing;

	/**
	 * View that owns this dialog
	 */
	private com.tf.calc.view.CalcSheetView sheetView;

	private static final int MODE_FIND = 0;

	private static final int MODE_REPLACE = 1;

	private int dialogMode = MODE_FIND;

	/**
	 * Static, so the last replace text is shared by every instance and restored into the field by
	 * the constructor.
	 */
	private static String lastReplaceText = "";

	/**
	 * Static search direction: true selects combo index 0 (by rows) and false index 1.
	 */
	private static boolean lastSearchByRows = true;
	private String replaceButtonLabel;
	/**
	 * Group opened by startUndoRecord and closed by endUndoRecord; while it is open,
	 * recordUndoEdit adds each cell-range edit to it instead of posting it directly.
	 */
	private UndoGroupEdit undoGroup = null;
	/**
	 * Non-null only while doReplaceAll runs; endUndoRecord then nests each closed group into it so
	 * the whole replace-all undoes as one step.
	 */
	ReplaceAllEdit replaceUndoEdit = null;
	/**
	 * Index 0 is the replace title, 1 and 2 are the search-direction combo items, and 3 is the
	 * find title.
	 */
	private String[] captions;

	/**
	 * Constructor of FindReplaceDialog component
	 * 
	 * @param replace
	 *            true is the dialog is in replace mode
	 * @param view
	 *            view that owns this dialog
	 * @param justId
	 *            passed on to the superclass
	 */
	public FindReplaceDialog(boolean replace, com.tf.calc.view.CalcSheetView view, boolean justId) {
		super(view, justId);
		sheetView = view;
		replaceMode = replace;
		captions = CalcStrings.getFindReplaceCaptions();
		replaceButtonLabel = CalcStrings.getString("ID_TOOLTIPS_REPLACE");
		// In find mode the button reads with a trailing "...", because pressing it there only
		// switches the dialog to replace mode (see doFind).
		if (replace) {
			findButton.setText(replaceButtonLabel);
		} else {
			findButton.setText(replaceButtonLabel + "...");
		}
		replaceField.setDocument(new TextFieldDocument());
		if (lastReplaceText != null) {
			replaceField.setText(lastReplaceText);
		}
		findButton.addActionListener(this);
		replaceAllButton.addActionListener(this);

		findButton.addKeyListener(this);
		replaceAllButton.addKeyListener(this);
		replaceField.addKeyListener(this);

		// Combo index 0 means search by rows, which actionPerformed and doFind turn into
		// bSearchByRows.
		searchModeCombo.addItem(captions[1]);
		searchModeCombo.addItem(captions[2]);
		searchModeCombo.setSelectedIndex(lastSearchByRows ? 0 : 1);
		searchModeCombo.addItemListener(this);
		searchModeCombo.addKeyListener(this);
		if (replace) {
			setTitle(captions[0]);

			replaceField.setVisible(true);
			replaceAllButton.setVisible(true);

			searchModeLabel.setVisible(false);
			searchModeCombo.setVisible(false);

			replaceLabel.setVisible(true);

			dialogMode = MODE_REPLACE;
		} else {
			setTitle(CalcStrings.getString("ID_TOOLTIPS_FIND"));

			searchModeCombo.setVisible(true);
			searchModeLabel.setVisible(true);

		}

		findButton.setVisible(true);
		// Enter in the replace field runs find-next through actionPerformed, just like the
		// find-next button.
		replaceField.addActionListener(this);

		setResizable(false);
	}

	/**
	 * Returns true if the dialog is in replacing mode, false otherwise
	 * 
	 * @return true if the dialog is in replacing mode, false otherwise
	 */
	public boolean isReplaceMode() {
		return replaceMode;
	}

	/**
	 * Shows the dialog in search and replace mode
	 */
	public void showReplaceMode() {
		// Does nothing if already in replace mode; otherwise it swaps the visible controls and
		// calls pack so the window resizes to the replace layout.
		if (!replaceMode) {
			findButton.setText(replaceButtonLabel);

			setTitle(captions[0]);

			searchModeCombo.setVisible(false);
			searchModeLabel.setVisible(false);

			replaceField.setVisible(true);
			replaceAllButton.setVisible(true);

			replaceLabel.setVisible(true);

			replaceMode = true;

			dialogMode = MODE_REPLACE;

			replaceField.repaint();

			replaceField.requestFocus();
			pack();
		}
	}

	/**
	 * Shows the dialog in search mode
	 */
	public void showFindMode() {
		// onCancel runs first so the current replace text and direction are saved before the
		// layout changes; setVisible is called in both modes.
		onCancel();

		if (replaceMode) {
			findButton.setText(replaceButtonLabel + "...");
			setTitle(captions[3]);

			replaceField.setVisible(false);
			replaceAllButton.setVisible(false);

			replaceLabel.setVisible(false);

			searchModeCombo.setVisible(true);
			searchModeLabel.setVisible(true);

			replaceMode = false;

			dialogMode = MODE_FIND;
			searchField.requestFocus();

			pack();
		}
		setVisible(true);
	}

	/**
	 * Listener for buttons in find and replace dialog
	 * 
	 * @param event
	 *            presses that occurred
	 */
	public void actionPerformed(ActionEvent event) {
		// The superclass keeps match-case and whole-cell as ints where 1 means on.
		boolean bSearchByRows = (searchModeCombo.getSelectedIndex() == 0) ? true : false;

		boolean bMatchCase = (matchCaseMode == 1) ? true : false;
		boolean bCellSearch = (wholeCellMode == 1) ? true : false;

		Object src = event.getSource();

		if (src == cancelButton) {
			onCancel();
		} else if (src == findNextButton) {
			findNext(bSearchByRows, bMatchCase, bCellSearch, false);
		} else if (src == findButton) {
			doFind(false);
		} else if (src == searchField || src == replaceField) {
			findNext(bSearchByRows, bMatchCase, bCellSearch, false);
		}

		// Checked separately from the chain above; replace-all is refused while the edit lock is
		// held.
		if (src == replaceAllButton) {
			if (EditLock.isLocked()) {
				MessageUtil.showLockedMessage(sheetView.getBook());
				return;
			}
			doReplaceAll(bSearchByRows, bMatchCase, bCellSearch, false);
		}
	}

	/**
	 * 검색 방향을 설정한 뒤 다음 셀을 찾습니다.
	 */
	@Override
	protected void findNext(boolean byRows, boolean matchCase, boolean wholeCell, boolean reset) {
		// When the combo is hidden, as in replace mode, the index is forced to 0; focus returns to
		// the search field before the superclass searches.
		searchModeIndex = (searchModeCombo == null || !searchModeCombo.isVisible()) ? 0 : (byte) searchModeCombo.getSelectedIndex();

		searchField.requestFocus();

		super.findNext(byRows, matchCase, wholeCell, reset);
	}

	/**
	 * Replaces the text in the current cell and moves on to the next match;
	 * switches to replace mode first if the dialog is in find mode
	 */
	public void doFind(boolean redo) {
		if (EditLock.isLocked()) {
			MessageUtil.showLockedMessage(sheetView.getBook());
			return;
		}
		boolean bSearchByRows = (searchModeCombo.getSelectedIndex() == 0) ? true : false;
		boolean bMatchCase = (matchCaseMode == 1) ? true : false;
		boolean bCellSearch = (wholeCellMode == 1) ? true : false;

		

			// In find mode the first press only switches layouts; no replacement happens.
			if (!replaceMode) {
				showReplaceMode();
			} else {
				com.tf.cvcalc.doc.CalcDocument doc = sheetView.getBook();
				CalcSheet activeSheet = (CalcSheet) doc.getSheet(doc.getActiveSheetIndex());
				// Installing the dialog as undo listener routes the sheet's edit callbacks into
				// startUndoRecord, recordUndoEdit and endUndoRecord.
				activeSheet.setUndoListener(this);

				com.tf.calc.doc.event.RangeEditEvent undoEdit = new com.tf.calc.doc.event.RangeEditEvent(activeSheet);

				// Every path closes this group with endUndoRecord. On CalcException the group is
				// then undone, and the replace is retried with redo set unless the controller
				// handles the exception.
				startUndoRecord(undoEdit);

				com.tf.calc.view.CalcBookView view = (com.tf.calc.view.CalcBookView) sheetView.getBookView();

				// The listener is removed again on the normal path and in both catch blocks.
				SheetSelectionListener selectionListener = new SheetSelectionListener(activeSheet);
				try {
					FindResult searchResult = new FindResult();

					activeSheet.getSelectionSupport().addSelectionListener(selectionListener);
					
					CellSelection selection = activeSheet.getSelection();
					boolean bPivotError = false; // 피벗아이템에 수식이 있는 경우 발생하는 예외처리를 위한 변수선언

					view.beginUpdate();
					
					// Only the active cell is tested. If it does not match, nothing is replaced,
					// searchResult.count stays 0, and the not-found message is shown.
					if(activeSheet.matchesCell(selection.getActiveColumn(), selection.getActiveRow(), (byte) 0, bCellSearch, bMatchCase, searchField.getText())) {
						try {
							// 피벗아이템에 수식이 있는 경우 발생하는 메시지 처리 수행
							bPivotError = !com.tf.calc.view.pivot.PivotErrorHandler.canEditCell(view, activeSheet, selection.getActiveColumn(), selection.getActiveRow(), replaceField.getText());
	
							// When the pivot check refuses the edit, both the replacement and the
							// not-found message are skipped. After a replacement, findNext with
							// reset moves the selection to the next match.
							if(!bPivotError) {
								activeSheet.replace(bSearchByRows, bMatchCase, bCellSearch, searchField.getText(), replaceField.getText(), activeSheet.getLastRow(), activeSheet.getLastColumn(), searchResult, redo);
								findNext(bSearchByRows, bMatchCase, bCellSearch, true);
							}
						} catch (com.tf.calc.doc.exception.PivotException e) {
							bPivotError = true; // 피벗아이템에 수식이 있는 경우 발생하는 예외처리를 위한 변수선언
							DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
						}
					}
						
					if (!bPivotError && searchResult.count == 0) {
						if (!notFoundShowing) {
	           	          	notFoundShowing = true;
	           	          	MessageUtil.showMessage("ID_MSG_NOT_FOUND_CELL", JOptionPane.WARNING_MESSAGE);
	           	          	notFoundShowing = false;
	           	        }
						replaceField.requestFocus();
					}					
					
					// 시트의 선택변경 listener를 삭제한다.
					activeSheet.getSelectionSupport().removeSelectionListener(selectionListener);
					
					view.showCell(view.getController(), doc.getActiveSheetIndex(), activeSheet.getSelection().getActiveCell());
					replaceField.requestFocus();

					// The undo group is closed before endUpdate, while the update begun above is
					// still open.
					endUndoRecord(undoEdit);

					view.endUpdate();
				} catch (FormulaException oue) {
					activeSheet.getSelectionSupport().removeSelectionListener(selectionListener);
					endUndoRecord(undoEdit);
					CalcBookView.showFormulaError((Component) sheetView, oue);
					// On a formula error the edits so far stay recorded as one undo group, and the
					// pending view update is cancelled.
					view.cancelUpdate();
				} catch (CalcException cfe) {
					activeSheet.getSelectionSupport().removeSelectionListener(selectionListener);
					view.cancelUpdate();
					// Posts the open group after the cancelled update, so the undo below reverts it.
					endUndoRecord(undoEdit);
					sheetView.getUndoManager().undo();
					if (!((CalcViewController) (Object) view.getController()).handleError(cfe)) {
						doFind(true);
					}
				}
				// Runs after the normal path and after either caught exception, so the sheet is
				// refreshed in every handled case.
				activeSheet.notifyChanged();
				view.getController().repaint();
			}
			lastFindText = searchField.getText();
		lastReplaceText = replaceField.getText();
	}

	private void doReplaceAll(boolean bSearchByRows, boolean bMatchCase, boolean bCellSearch, boolean redo) {

		// Edit mode is forced on for the whole run and restored in finally. A nested retry saves
		// and restores the forced value, and the outer call then restores the original.
		CalcSheet activeSheet = sheetView.getActiveSheet();
		int sum = 0; // number of replacements over all sheets
		SheetSelectionListener selectionListener = null;
		CalcBookView bv = (CalcBookView) sheetView.getBookView();
		CalcDocument doc = (CalcDocument) book;
		boolean prevEditMode = doc.isEditMode();
		doc.setEditMode(true);

		bv.beginUpdate();

		// The replace-all edit is posted before any sheet is touched. Per-sheet groups reach it
		// through endUndoRecord, because replaceUndoEdit is non-null for the duration.
		replaceUndoEdit = new ReplaceAllEdit(bv, doc.getActiveSheetIndex());
		bv.addUndoEdit(replaceUndoEdit);
		try {
			for (int sheetIndex = 0; sheetIndex < book.getSheetCount(); sheetIndex++) {
				CalcSheet sheet = (CalcSheet) book.getSheet(sheetIndex);
				// Only sheets whose tabs are selected are searched; the selection listener is
				// attached for the active sheet alone.
				if (sheet.isTabSelected()) {
					sheet.setUndoListener(this);

					// 선택변경 listener가 처리되게
					if (sheetIndex == activeSheet.getIndex()) {
						selectionListener = new SheetSelectionListener(sheet);
						sheet.getSelectionSupport().addSelectionListener(selectionListener);
					}
					int num = replaceInSheet(sheet, bMatchCase, bCellSearch, searchField.getText(), replaceField.getText(), redo);
					sum += num;
					if (num != 0) {
						sheet.notifyChanged();
					}
				}

			}
			if (sum == 0) {
				if (!notFoundShowing) {
           	          	notFoundShowing = true;
           	          	MessageUtil.showMessage("ID_MSG_NOT_FOUND_CELL", JOptionPane.WARNING_MESSAGE);
           	          	notFoundShowing = false;
           	        }
				replaceField.requestFocus();
			} else {
				// The total becomes the message parameter as a string, e.g. a sum of 3 is passed
				// as "3".
				MessageUtil.showText(StringUtil.replaceParameter(CalcStrings.getString("ID_MSG_SEARCH_AND_MADE_SOME_REPLACEMENTS"), (sum + "")), JOptionPane.WARNING_MESSAGE);
			}
			replaceUndoEdit.end();
			bv.endUpdate();
		} catch (FormulaException oue) {
			endUndoRecord(null);
			CalcBookView.showFormulaError((Component) sheetView, oue);
			replaceUndoEdit.end();
			bv.endUpdate();
		} catch (CalcException cfe) {
			// Closes any group left open by the failing sheet into replaceUndoEdit, which finally
			// has not yet cleared. Unless the controller handles the error, the whole replace-all
			// is retried with redo set.
			endUndoRecord(null);
			activeSheet.notifyChanged();
			replaceUndoEdit.end();
			bv.cancelUpdate();
			if (!((CalcViewController) (Object) sheetView.getBookView().getController()).handleError(cfe)) {
				activeSheet.setUndoListener(this);
				doReplaceAll(bSearchByRows, bMatchCase, bCellSearch, true);
			}
		} catch (Exception ex) {
			DebugLogger.error(DebugCategory.CALC, ex.getMessage(), ex);
			replaceUndoEdit.end();
			bv.cancelUpdate();
		} finally {
			// Cleared so later endUndoRecord calls post groups straight to the book view again.
			replaceUndoEdit = null;
			doc.setEditMode(prevEditMode);
		}
		activeSheet.getSelectionSupport().removeSelectionListener(selectionListener);
		sheetView.getBookView().getController().repaint();
		lastFindText = searchField.getText();
		lastReplaceText = replaceField.getText();
	}

	/**
	 * 다이얼로그를 닫을 때 입력값과 검색 방향을 저장한다.
	 */
	@Override
	protected void onCancel() {
		// The replace text is saved before the superclass handles the cancel; the direction is
		// saved only when the combo exists.
		lastReplaceText = replaceField.getText();
		super.onCancel();
		if (searchModeCombo != null) {
			lastSearchByRows = (searchModeCombo.getSelectedIndex() == 0);
		}

	}

	protected void onShown() {
	}

	public final void startUndoRecord(com.tf.calc.doc.event.RangeEditEvent evt) {
		CalcViewController controller = sheetView.getBookView().getController();
		CalcSheet sheet = (CalcSheet) evt.getSource();
		// The selection is copied at group start so undo can restore it; the event source must be
		// a CalcSheet.
		undoGroup = new UndoGroupEdit(controller, sheet, sheet.getSelection().copy());
	}

	/**
	 * The event is not used, so callers may pass null. Clearing undoGroup makes a second call a
	 * no-op.
	 */
	public final void endUndoRecord(com.tf.calc.doc.event.RangeEditEvent evt) {
		CalcBookView bv = ((CalcViewController) (Object) sheetView.getBookView().getController()).getBookView();
		if (undoGroup != null) {
			undoGroup.end();
			if (replaceUndoEdit != null) {
				replaceUndoEdit.addEdit(undoGroup);
			} else {
				bv.addUndoEdit(undoGroup);
			}
			undoGroup = null;
		}
	}

	public final void recordUndoEdit(com.tf.calc.doc.event.RangeEditEvent e) {
		CalcViewController controller = getParentFrame().getBookView().getController();
		CalcBookView bv = controller.getBookView();
		CalcSheet sheet = (CalcSheet) e.getSource();
		// The edit covers the event's rectangle, given to CellData as first row, first column,
		// last row, last column.
		CellRangeEdit undoEdit = new CellRangeEdit(bv, sheet, new CellData(e.getFirstRow(), e.getFirstColumn(), e.getLastRow(), e.getLastColumn()));
		if (undoGroup != null) {
			undoGroup.addEdit(undoEdit);

		} else {
			bv.addUndoEdit(undoEdit);

		}
	}

	protected String getAppTitle() {
		return getParentFrame().getApplicationName();
	}

	/**
	 * Registers the window listener of this dialog
	 */
	@Override
	protected void addListeners() {
		super.addListeners();
		// A DialogCloseListener is added on top of the superclass listeners.
		addWindowListener(new DialogCloseListener(this));
	}

	/**
	 * Replaces all result for search string with replace string
	 * 
	 * @param activeSheet
	 *            sheet to replace in
	 * @param bMatchCase
	 *            true to match case while searching
	 * @param bCellSearch
	 *            true to match complete cell while searching
	 * @param oldStr
	 *            text to search for
	 * @param newStr
	 *            replacement text
	 * @param redo
	 *            passed on to the sheet's replace call
	 * @return number of replacements
	 */
	public final int replaceInSheet(CalcSheet activeSheet, boolean bMatchCase, boolean bCellSearch, String oldStr, String newStr, boolean redo) throws FormulaException, CalcException {
		// The user's selection is copied and restored before returning; matching moves the active
		// cell as a cursor.
		CellSelection selection = activeSheet.getSelection();
		CellSelection pastSelection = selection.copy();

		int lastRow = activeSheet.getLastRow();
		int lastColumn = activeSheet.getLastColumn();
		boolean bfound;
		// The run starts at the active cell if it matches; otherwise findNext searches by rows for
		// the first match. The start position is taken after that move, so the loop stops on
		// returning to the first match.
		if (activeSheet.matchesCell(selection.getActiveColumn(), selection.getActiveRow(), (byte) 0, bCellSearch, bMatchCase, oldStr)) {
			bfound = true;
		} else {
			bfound = activeSheet.findNext(true, (byte) 0, bMatchCase, bCellSearch, oldStr, lastRow, lastColumn);
		}

		int firstColumn = selection.getActiveColumn();
		int firstRow = selection.getActiveRow();
		int num = 0;
		FindResult fr = new FindResult();
		if (bfound) {
			
			// Undo recording goes through the sheet's listener, which doReplaceAll sets to this
			// dialog, so the replacements in one sheet form one group.
			if (activeSheet.getUndoListener() != null ) {
				activeSheet.getUndoListener().startUndoRecord(new com.tf.calc.doc.event.RangeEditEvent(activeSheet));
			}

			try {
				do {
					fr.found = null;
					fr.count = 0;

					// The pivot check uses the replace field text, which doReplaceAll also passes
					// as newStr. A refused cell leaves fr.count at 0, which ends the loop.
					if(activeSheet.matchesCell(selection.getActiveColumn(), selection.getActiveRow(), (byte) 0, bCellSearch, bMatchCase, oldStr) && com.tf.calc.view.pivot.PivotErrorHandler.canEditCell((CalcBookView) sheetView.getBookView(), activeSheet, selection.getActiveColumn(), selection.getActiveRow(), replaceField.getText())) {
						activeSheet.replace(true, bMatchCase, bCellSearch, oldStr, newStr, lastRow, lastColumn, fr, redo);
						activeSheet.findNext(true, (byte) 0, bMatchCase, bCellSearch, oldStr, lastRow, lastColumn);
					}
					int column = selection.getActiveColumn();
					int row = selection.getActiveRow();
					// stop once the search has wrapped around to the starting cell
					if (column == firstColumn && row == firstRow) {
						bfound = false;
					}
					// Each pass adds that replace call's count. For example, three passes each
					// replacing one cell give num 3.
					num += fr.count;
				} while (fr.count > 0 && bfound);
			} catch (com.tf.calc.doc.exception.PivotException e) {
				DebugLogger.error(DebugCategory.CALC, e.getMessage(), e);
			}
			if (activeSheet.getUndoListener() != null ) {
				activeSheet.getUndoListener().endUndoRecord(new com.tf.calc.doc.event.RangeEditEvent(activeSheet));
			}
		}
		
		activeSheet.setSelection(pastSelection);
		

		return num;
	}
}
