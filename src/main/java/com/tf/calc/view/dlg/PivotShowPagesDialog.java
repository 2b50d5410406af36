/*
 * Modal dialog that lists pivot page fields and reports the one the user picks. pagesList is
 * assigned only in initComponents, yet it is used right after super(...), so the base constructor
 * must run that setup. One constructor fills the list from a field container, wrapping each page
 * field as a PageItem and preselecting the field the pivot dialog controller points at. The other
 * fills it from plain names and a given index. onOk stores the final row and onCancel stores -1.
 * getSelectedPage turns that value into a field index or -1.
 */
package com.tf.calc.view.dlg;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldList;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.PivotDialogController;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class PivotShowPagesDialog extends BaseDialog implements PropertyChangeListener {
	private JList pagesList;
	private int selectedIndex;

	public PivotShowPagesDialog(ParentFrame frame, PivotFieldContainer source) {
		super(frame, true);

		PivotFieldList pageFields = source.getPageFields();

		DefaultListModel listModel = (DefaultListModel) pagesList.getModel();
		// Walking backwards puts the last page field in the top row, so row k holds page field
		// size-1-k.
		for ( int i = pageFields.size() - 1; i >= 0; i-- ) {
			int cacheIndex = pageFields.getItemIndex(i);
			PivotField field = source.getField(cacheIndex);

			listModel.addElement(new PageItem(this, cacheIndex, field.getName()));
		}

		// Set the selected top page
		PivotDialogController controller = ((CalcBookView) frame.getBookView()).getPivotDialogController();
		int last = listModel.getSize() - 1;
		if ( controller.getAxisType() == PivotFieldContainer.PAGE ) {
			// Because the list is reversed, page position p sits at row last - p. With 3 page
			// fields (last = 2), position 0 is shown at row 2.
			selectedIndex = last - controller.getFieldPosition();
		} else {
			// When the controller is not on the page axis, the bottom row is selected, and it
			// holds page field 0.
			selectedIndex = last;
		}

		pagesList.setSelectedIndex(selectedIndex);
	}

	public PivotShowPagesDialog(ParentFrame frame, List fieldNames, int selectedIndex) {
		super(frame, true);
		// Here the rows follow fieldNames in order, and the caller's index is used as given.
		this.selectedIndex = selectedIndex;

		DefaultListModel listModel = (DefaultListModel) pagesList.getModel();
		for ( int i = 0; i < fieldNames.size(); i++ ) {
			listModel.addElement(fieldNames.get(i));
		}

		pagesList.setSelectedIndex(selectedIndex);
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		pagesList.addPropertyChangeListener(this);
	}

	protected void initComponents() {
		JScrollPane pane = (JScrollPane) getControl("IDC_PIVOT_TABLE_SHOW_PAGES_ITEMS_PANE");
		pagesList = (JList) getControl("IDC_PIVOT_TABLE_SHOW_PAGES_ITEMS");
		pagesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pagesList.setLayoutOrientation(JList.VERTICAL);
		pagesList.setVisibleRowCount(-1);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// With no visible row count the list asks for no height; the pane gives it room.
		pane.setPreferredSize(new Dimension(220, 120));
	}

	protected void loadResources() {
		final String DLG_RESOURCE = "com/tf/calc/view/resources/ShowPagesDlg.ui";
		final String STRING_RESOURCE = "com.tf.calc.doc.resources.dlg.CalcDialogResource";

		loadLayout(DLG_RESOURCE, STRING_RESOURCE, getClass().getClassLoader());
	}

	protected void onCancel() {
		selectedIndex = -1;
		this.setVisible(false);
		this.dispose();
	}

	protected void onOk() {
		selectedIndex = pagesList.getSelectedIndex();
		this.setVisible(false);
		this.dispose();
	}

	public int getSelectedPage() {
		// -1 covers both a cancelled dialog and an empty list.
		if ( (pagesList.getModel().getSize() == 0) || (selectedIndex == -1) ) {
			return -1;
		}

		// Returns the PageItem's fieldIndex rather than the row number itself.
		return ((PageItem) pagesList.getModel().getElementAt(selectedIndex)).fieldIndex;
	}

	/**
	 * Only logs; a property change on the list triggers no other work.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		DebugLogger.debug(DebugCategory.CALC, "PivotTableShowPagesDialog.propertyChange()");
	}
}
