/*
 * Edits one data field of a pivot table: its source name, custom name, summary function,
 * show-values-as mode with base field and base item, and number format. The constructor reads the
 * stored settings into the controls that initComponents looked up, filling the summarize list and
 * show-as combo in code order so that list indexes equal the stored codes. Item events on the
 * combo and mouse or key releases on the lists keep the base item list and the custom name prefix
 * in step. OK checks the name, applies the edits to a copy of the settings and passes it to
 * PivotErrorHandler only when something differs.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldBase;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldEntry;
import com.tf.calc.doc.pivot.PivotFieldList;
import com.tf.calc.doc.pivot.PivotItemField;
import com.tf.calc.doc.pivot.PivotItemList;
import com.tf.calc.doc.pivot.PivotValueFieldSettings;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.calc.view.pivot.PivotFieldNames;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * PivotTable value field settings dialog.
 * 
 * @see PivotValueFieldSettings
 */
public class PivotValueFieldDialog extends BaseDialog implements ItemListener, MouseListener {
	
	/** Field index to modify */
	private int fieldIndex;
	
	/** Subtotals settings */
	private JList summarizeList;
	/**
	 * Function index seen by the last change check, so a release that leaves the selection
	 * unchanged does not rewrite the custom name.
	 */
	private int lastSummarizeIndex;

	/** Show value as settings */
	private JComboBox showAsCombo;
	/**
	 * Visible fields for the show-as base field, excluding entries whose type is 2, so its indexes
	 * are not positions in the pivot field list.
	 */
	private JList showAsFieldList;
	/**
	 * Base items: index 0 is "previous", index 1 is "next", and real items start at index 2.
	 */
	private JList showAsItemList;

	/** Custom name */
	private JTextField nameField;
	private JLabel sourceLabel;
	private JButton numberFormatButton;

	/**
	 * Source of the data field settings and the field list; it is only read here, and changes go
	 * through PivotErrorHandler in onOk.
	 */
	private PivotFieldContainer pivotModel;
	
	/** Number format id */
	private int numberFormatId;
	
	/** Last selected field list index */
	private int lastFieldIndex = -1;

    /**
     * Ctor
     */
	public PivotValueFieldDialog(ParentFrame fe, PivotFieldContainer pivotModel, int fieldIndex, boolean modal) {
		super(fe, modal);
		this.pivotModel = pivotModel;
		this.fieldIndex = fieldIndex;
		// Must follow super(): loadSettings writes to controls that initComponents assigns.
		loadSettings();
	}

	/**
	 * Load settings to dialog.
	 */
	private void loadSettings() {
    	// fieldIndex is a position in the data fields list, not in the pivot field list.
    	PivotValueFieldSettings settings = pivotModel.getDataFields().get(fieldIndex);
    	
    	PivotFieldBase field = pivotModel.getField(settings.getSourceFieldIndex());
    	String sourceName;
    	if (field instanceof PivotField) {
    		sourceName = ((PivotField)field).getSourceField().getName();
    	}
    	else {
    		// Any source that is not a PivotField is shown under the fixed label "Data".
    		sourceName = "Data";
    	}
		
		sourceLabel.setText(sourceName);
		
		String customName = settings.getName();
		nameField.setText(customName);
		// Selecting the whole name means the first keystroke replaces it.
		nameField.setSelectionStart(0);
		nameField.setSelectionEnd(customName.length());
		
		// Kept in a field so the format dialog can change it and onOk can compare it with the
		// stored id.
		numberFormatId = settings.getNumberFormatId();

		populateSummarize(settings);
		populateShowAs(settings);
	}

	/**
	 * Populate show value as section data. 
	 */
	private void populateShowAs(PivotValueFieldSettings settings) {
		// combo
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		// Entries are added in the order of the show-value-as codes, because setSelectedIndex
		// below and onOk both treat the combo index as the stored code.
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_NORMAL"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_DIFFERENCE_FROM"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_PERCENT_OF"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_PERCENT_DIFFERENCE_FROM"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_RUNNING_TOTAL_IN"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_PERCENT_OF_ROW"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_PERCENT_OF_COLUMN"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_PERCENT_OF_TOTAL"));
		comboModel.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_INDEX"));
		showAsCombo.setModel(comboModel);
		showAsCombo.setSelectedIndex(settings.getShowValueAs());
		
		// list field
		DefaultListModel listModel = new DefaultListModel();
		PivotFieldList fields = pivotModel.getFieldList();
		for (int i = 0; i < fields.size(); i++) {
			PivotFieldEntry field = fields.get(i);
			// The same type-2 filter is used in visibleIndexOf, fieldIndexOf and refreshItemList;
			// changing one without the others would shift the field mapping.
			if (field.getType() != 2) {
				listModel.addElement(field.getName());
			}
		}
		showAsFieldList.setModel(listModel);
		
		// list item
		switch (settings.getShowValueAs()) {
			// difference from, percent of, percent difference from
			case 1:
			case 2:
			case 3:
				// Maps the stored pivot field position to a row of the visible list, which skips
				// type-2 entries.
				int index = visibleIndexOf(fields, settings.getBaseField());
				showAsFieldList.setSelectedIndex(index);
				// populate item combo
				refreshItemList();

				// Stored base items are mapped to list rows by the two fixed entries at the top.
				int baseItem = settings.getBaseItem();
				if (baseItem == 32763) {
					// previous item
					showAsItemList.setSelectedIndex(0);
				}
				else if (baseItem == 32764) {
					// next item
					showAsItemList.setSelectedIndex(1);
				}
				else {
					// Real items are shifted past the two fixed rows; for example, base item 3
					// selects row 5.
					showAsItemList.setSelectedIndex(baseItem + 2);
				}
				break;
			// running total in
			case 4:
				// Running total uses a base field but no base item, so only the item list is
				// disabled.
				showAsItemList.setEnabled(false);
				break;
			default:
				showAsFieldList.setEnabled(false);
				showAsItemList.setEnabled(false);
				break;				
		}
		
		// Records the field the item list was built for, so refreshItemList does not rebuild it
		// for the same field.
		lastFieldIndex = showAsFieldList.getSelectedIndex();
		// Listeners are attached only after the initial selections, so the setSelectedIndex calls
		// above fire no handler while loading.
		showAsCombo.addItemListener(this);
		showAsFieldList.addMouseListener(this);
		showAsFieldList.addKeyListener(this);
	}
	
	/**
	 * Get the index of given field that is in visible fields list.
	 * 
	 * @param fields the fields list.
	 * @param fieldIndex array index in the fields list.
	 * @return index of visible field list.
	 */
	private int visibleIndexOf(PivotFieldList fields, int fieldIndex) {
		// Counts visible entries before the match; for types [0, 2, 0, 1] and fieldIndex 2, the
		// loop skips position 1 and returns 1.
		int vIndex = 0;
		for (int i = 0; i < fields.size(); i++) {
			PivotFieldEntry field = fields.get(i);
			if (field.getType() != 2) {
				if (i == fieldIndex) {
					return vIndex; 
				}
				vIndex++;
			}
		}
		// If no visible entry has that position, the result is the total number of visible
		// entries, which is one past the last list row.
		return vIndex;
	}
	
	/**
	 * Get the index of field list that is corresponding to the visible field index.
	 * 
	 * @param fields the fields list.
	 * @param vIndex index of visible field list.
	 * @return array index in the fields list, or <code>vIndex</code> if none matches.
	 */
	private int fieldIndexOf(PivotFieldList fields, int vIndex) {
		// Reverse of visibleIndexOf; for types [0, 2, 0, 1] and vIndex 1, it returns position 2.
		int visibleIndex = 0;
		for (int i = 0; i < fields.size(); i++) {
			PivotFieldEntry field = fields.get(i);
			if (field.getType() != 2) {
				if (visibleIndex == vIndex) {
					return i; 
				}
				visibleIndex++;
			}
		}
		// A vIndex with no visible match, such as -1 from an empty selection, is returned
		// unchanged.
		return vIndex;
	}

	/**
	 * Populate summarize section data.
	 */
	private void populateSummarize(PivotValueFieldSettings settings) {
		DefaultListModel listModel = new DefaultListModel();

		// The order must follow the function codes, since the selected index is read as the code
		// here and written back as the code in onOk.
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_SUM"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_COUNT"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_AVERAGE"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_MAX"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_MIN"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_PRODUCT"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_COUNT_NUMS"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_STDDEV"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_STDDEVP"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_VAR"));
		listModel.addElement(getDialogResource().getString("IDS_PIVOT_SUBTOTAL_VARP"));

		summarizeList.setModel(listModel);
		summarizeList.setSelectedIndex(settings.getFunction());
		// Starts the change check from the stored function, so only a real change of selection
		// rewrites the name prefix.
		lastSummarizeIndex = settings.getFunction();
		summarizeList.addMouseListener(this);
		summarizeList.addKeyListener(this);
	}

	/**
	 * @see BaseDialog#initComponents()
	 */
	@Override
	protected void initComponents() {
		// initialze source
		sourceLabel = (JLabel)getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SOURCE_NAME");
		// initialize customName
		nameField = (JTextField) getControl("IDC_PIVOT_FIELD_SETTINGS_CUSTOM_NAME");
		// initialize summarizeBy
		JScrollPane summarizeScrollPane = (JScrollPane) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SUMMARIZE_BY_SCROLL");
		summarizeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		summarizeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Single selection is needed because every handler reads one selected index.
		summarizeList = (JList) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SUMMARIZE_BY_LIST");
		summarizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// initialize showValuesAsField
		JScrollPane showAsFieldScrollPane = (JScrollPane) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SHOW_VALUES_AS_FIELD_SCROLL");
		showAsFieldScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		showAsFieldScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		showAsFieldList = (JList) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SHOW_VALUES_AS_FIELD_LIST");
		showAsFieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// initialize showValuesAsItem
		JScrollPane showAsItemScrollPane = (JScrollPane) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SHOW_VALUES_AS_ITEM_SCROLL");
		showAsItemScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		showAsItemScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		showAsItemList = (JList) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SHOW_VALUES_AS_ITEM_LIST");
		showAsItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// initialize showValuesAsCombo
		showAsCombo = (JComboBox) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SHOW_VALUES_AS_COMBOBOX");
		
		numberFormatButton = (JButton) getControl("IDC_PIVOT_NUMBER_FORMAT");
		
		
		// The show-as panel is taken out of the tab pane, but its controls are still filled and
		// read by the rest of the dialog.
		JTabbedPane tab = (JTabbedPane) getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_TAB");
		// The show value as tab panel is hidden and removed from the tabs.
		JPanel panel = (JPanel)getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SHOW_VALUES_AS");
		panel.setVisible(false);
		tab.remove(panel);
	}
	
	/**
	 * @see BaseDialog#addListeners()
	 */
	@Override
	protected void addListeners() {
		// Runs the base registration first, then adds the format button, whose clicks reach
		// actionPerformed below.
		super.addListeners();
		numberFormatButton.addActionListener(this);
	}

	/**
	 * Handle action event.
	 */	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The base handling runs first; this override only adds the number format button.
		super.actionPerformed(e);
		if (e.getSource() == numberFormatButton) {
			// The id returned by the format dialog replaces the current one; onOk compares it with
			// the stored id.
			numberFormatId = (new FormatStringDialog(getParentFrame(), numberFormatId, true))
				.showDialog();
			DebugLogger.debug(DebugCategory.CALC, "PivotValueFieldSettingsDialog.actionPerformed()");
		}
	}

	/*
	 * @see BaseDialog#loadLayout()
	 */
	@Override
	protected void loadResources() {
		loadLayout("com/tf/calc/view/resources/PivotValueFieldSettingsDlg.ui",
				"com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
	}

	/*
	 * @see BaseDialog#onCancel()
	 */
	@Override
	protected void onCancel() {
		// Closes without touching the pivot model, since edits are applied only in onOk.
		setVisible(false);
		dispose();

	}

	/*
	 * @see BaseDialog#onOk()
	 */
	@Override
	protected void onOk() {
		
		String customName = nameField.getText();
		// An empty name keeps the dialog open after the warning, so the user can correct it.
		if (customName == null || customName.length() == 0) {
			// The name is empty.
			MessageUtil.showMessage("ID_MSG_PIVOT_FIELD_INVALIE_NAME", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		boolean isChanged = false;
		// All edits go to the copy; the model's own settings object is not changed here.
		PivotValueFieldSettings settings = pivotModel.getDataFields().get(fieldIndex).copy();
		if (!customName.equals(settings.getName())) {
			settings.setName(customName);
			isChanged = true;
		}
		
		// Both the list index and the stored function are function codes because of the fill order
		// in populateSummarize.
		if (summarizeList.getSelectedIndex() != settings.getFunction()) {
			settings.setFunction((byte)summarizeList.getSelectedIndex());
			isChanged = true;
		}
		
		// Base field and base item are written only when the show-as mode differs from the stored
		// one.
		if (showAsCombo.getSelectedIndex() != settings.getShowValueAs()) {
			// Value as action
			settings.setShowValueAs((byte)showAsCombo.getSelectedIndex());
			switch (showAsCombo.getSelectedIndex()) {
			// difference from, percent of, percent difference from
			case 1:
			case 2:
			case 3:
				// The visible row is converted back to a pivot field position; for example, row 1
				// with types [0, 2, 0] gives 2.
				settings.setBaseField(fieldIndexOf(pivotModel.getFieldList(), showAsFieldList.getSelectedIndex()));
				if (showAsItemList.getSelectedIndex() == 0) {
					// previous item
					settings.setBaseItem(32763);
				}
				else if (showAsItemList.getSelectedIndex() == 1) {
					// next item
					settings.setBaseItem(32764);
				}
				else {
					// Real items are shifted back past the two fixed rows; for example, row 5
					// gives base item 3.
					settings.setBaseItem(showAsItemList.getSelectedIndex() - 2);
				}
				break;
			// running total in
			case 4:
				// Running total keeps the chosen base field but resets the base item to 0.
				settings.setBaseField(fieldIndexOf(pivotModel.getFieldList(), showAsFieldList.getSelectedIndex()));
				settings.setBaseItem(0);
				break;
			default:
				// Modes without a base reset both the base field and the base item to 0.
				settings.setBaseField(0);
				settings.setBaseItem(0);
				break;
			}

			isChanged = true;
		}
		if (numberFormatId != settings.getNumberFormatId()) {
			// The cast keeps only the low 16 bits of the format id.
			settings.setNumberFormatId((short)numberFormatId);
			isChanged = true;
		}
		
		// Without any difference from the stored settings, no update is sent to the controller.
		if (isChanged) {
			// The parent frame must be a CalcSheetView, because the pivot controller and book view
			// come from it.
			PivotController ctrl = ((CalcSheetView) getParentFrame()).getPivotController();
			PivotErrorHandler.updateDataField((CalcBookView) (((CalcSheetView) getParentFrame()).getBookView()), ctrl,
					settings, fieldIndex);
		}
		
		setVisible(false);
		dispose();
	}
	
	/*
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// A combo change fires one event for the deselected item and one for the selected item;
		// each event reads the current selection.
		if (e.getSource() == showAsCombo) {
			int index = showAsCombo.getSelectedIndex();
			// Modes 1 to 3 need a base field and a base item; mode 4 needs only a field; the other
			// modes need neither.
			if (index > 0 && index < 4) {
				showAsFieldList.setEnabled(true);
				showAsItemList.setEnabled(true);
				refreshItemList();
			}
			else{
				if (index == 4) {
					showAsFieldList.setEnabled(true);
				}
				else {
					showAsFieldList.setEnabled(false);
				}
				showAsItemList.setEnabled(false);
				((DefaultListModel) showAsItemList.getModel()).clear();
			}
		}
	}
	
	/*
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}
	
	/*
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}
	
	/*
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}
	
	/*
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/*
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// By the time the mouse is released the list has already moved its selection, so the
		// handlers see the new index.
		if (e.getSource() == showAsFieldList) {
			refreshItemList();
		}
		else if (e.getSource() == summarizeList) {
			onSummarizeChanged();
		}		
	}
	
	/**
	 * @see BaseDialog#keyReleased(KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == showAsFieldList) {
			refreshItemList();
		}
		else if (e.getSource() == summarizeList){
			onSummarizeChanged();
		}
		// Calls the base handling after the list checks so that dialog-level keys still work.
		super.keyReleased(e);
	}

	/**
	 * Called when the summarize function is changed.
	 * If the custom name still carries the function prefix, 
	 * the prefix is replaced with the one of the newly selected function.
	 */
	private void onSummarizeChanged() {
		int index = summarizeList.getSelectedIndex();
		if (index != lastSummarizeIndex) {
			lastSummarizeIndex = index;
			// getBaseName returns null when the name does not carry a function prefix, and a
			// custom name like that is left as typed.
			String text = PivotFieldNames.getBaseName(nameField.getText());
			if (text != null) {
				nameField.setText(PivotValueFieldSettings.getFunctionPrefix(index) + text);
			}
		}		
	}

	/**
	 * Refresh the items when the field changed.
	 */
	private void refreshItemList() {
		// The guards keep the item list as it is unless the field list is enabled and the mode
		// uses a base item.
		if (!showAsFieldList.isEnabled()) {
			return;
		}
		int index = showAsCombo.getSelectedIndex();
		if (index < 1 || index > 3) {
			return;
		}
		// Compare with the last selected field index.
		int fieldIndex = showAsFieldList.getSelectedIndex();
		// Prevents rebuilding, and resetting the chosen item, when the user clicks the field that
		// is already selected.
		if (fieldIndex == lastFieldIndex) {
			// The item list is the same as before.
			return;
		}
		lastFieldIndex = fieldIndex ;
		DebugLogger.debug(DebugCategory.CALC,
				"PivotValueFieldSettingsDialog.loadValueAsItemList() " + fieldIndex);
		// add items
		// find the field of selected index
		PivotFieldList fields = pivotModel.getFieldList();
		// Walks the visible entries with the same type-2 filter to find the entry behind the
		// selected row.
		int fIndex = 0;
		PivotFieldEntry field = null;
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getType() != 2) {
				if (fieldIndex == fIndex) {
					field = fields.get(i);
					break;
				}
				fIndex++;
			}
		}
		if (field != null) {
			// Only type-0 entries are read as PivotItemField; for other types the list keeps its
			// current rows.
			if (field.getType() == 0) {
				PivotItemList items = ((PivotItemField)field).getItems();
				DefaultListModel model = (DefaultListModel)showAsItemList.getModel();
				model.clear();
				model.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_BASE_ITEM_PREVIOUS"));
				model.addElement(getDialogResource().getString("IDS_PIVOT_SHOW_VALUE_AS_BASE_ITEM_NEXT"));
				for (int j = 0; j < items.size(); j ++) {
					model.addElement(items.get(j).getName());
				}
			}
			// Index 2 is the first real item after the previous and next rows.
			showAsItemList.setSelectedIndex(2);
		}
	}
	
}
