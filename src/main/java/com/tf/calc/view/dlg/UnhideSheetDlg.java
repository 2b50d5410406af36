/*
 * Lists the book's hidden sheets by name and shows the one the user picks. Either OK or a
 * double-click on a list entry calls unhideSelectedSheet, then hides and disposes the dialog.
 * Cancel closes the dialog without changing anything.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.ui.InputState;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class UnhideSheetDlg extends BaseDialog implements MouseListener {

	private JList sheetList;
	private CalcSheetView view;

	public UnhideSheetDlg(CalcSheetView view, CalcDocument book, boolean modal) {
		super(view, modal);
		this.view = view;

		// The list shows only the hidden sheet names, so any selection names a sheet that can be
		// shown.
		String[] str = this.view.getBook().getHiddenSheetNames();

		sheetList.setListData(str);
		// The first name is preselected, so OK works without a click. With no hidden sheets
		// nothing is selected.
		sheetList.setSelectedIndex(0);
		sheetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	protected void loadResources() {
		loadLayout("com/tf/calc/view/resources/UnhideDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
	}

	@Override
	protected void initComponents() {
		this.sheetList = (JList)getControl("IDC_UNHIDE_SHEET_LIST");
		// The scroll pane is reached by position: the second child of the first child of the
		// content pane's first panel. This depends on the UnhideDlg.ui layout. The list is then
		// placed in that scroll pane's viewport.
		JPanel dialogPanel = (JPanel)this.getContentPane().getComponent(0);
		JPanel buttonPanel = (JPanel)dialogPanel.getComponent(0);
		JScrollPane center = (JScrollPane)buttonPanel.getComponent(1);

		center.setViewportView(sheetList);
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		sheetList.addMouseListener(this);
	}

	@Override
	protected void onOk() {
		unhideSelectedSheet();

		this.setVisible(false);
		this.dispose();
	}

	@Override
	protected void onCancel() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * A double-click unhides the selected sheet and closes the dialog, the same as OK.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			unhideSelectedSheet();

			this.setVisible(false);
			this.dispose();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void unhideSelectedSheet() {
		// Get the text of the selected item and get the index of the text.
		int index;
		// An empty list or no selection makes this a no-op, and the dialog still closes.
		if (sheetList.getModel().getSize() > 0) {
			String selectedText = (String)sheetList.getSelectedValue();
			if (selectedText != null) {
				// The sheet is found by name. A result of -1 means no sheet has that name, and
				// nothing is changed.
				index = view.getBook().getSheetIndex(selectedText);
				// Set the visible property of the selected sheet to true.
				if (index != -1) {
					// The current sheet's tab is deselected before the chosen sheet is shown.
					view.getBook().getActiveSheet().setTabSelected(false);

					CalcBookView bv = view.getBookView();

					bv.showSheet(index);

					// The input state is reset before the view is redrawn for the newly shown
					// sheet.
					InputState.current.reset();

					bv.updateView();
				}
			}
		}
	}

}
