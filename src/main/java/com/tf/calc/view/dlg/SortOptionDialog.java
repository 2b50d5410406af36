/*
 * Sort options dialog: custom order list, case sensitivity and sort direction. The choices are
 * kept in a SortSettings object. loadSettings copies settings into the controls, and saveSettings
 * (run by OK) copies them back. The setters change only settings, so loadSettings must run before
 * the dialog shows them.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.SortSettings;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.util.UIUtil;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class SortOptionDialog extends BaseDialog implements ActionListener, KeyListener{

	JComboBox orderCombo;
	JCheckBox caseCheckBox;
	JRadioButton topToBottomButton, leftToRightButton;
	ButtonGroup directionGroup;

	CalcSheetView calcView;

	/**
	 * Holds the values between shows. Only saveSettings and the setters change it.
	 */
	SortSettings settings = new SortSettings();

	public SortOptionDialog(CalcSheetView calcView, boolean modal){
		super(calcView, modal);
		this.calcView = calcView;
		// Fills orderCombo, which only initComponents assigns. This depends on the components
		// having been built during the super call.
		populateOrderList();

	}

	/**
	 * Populates the order combo box with custom and default order
	 */
	private void populateOrderList() {

		//default order
		AutoFill autofill = (AutoFill) ((CalcApplication) AppContext.getInstance()).getCtrlRegistry(calcView).getCtrl("autofill");
		// The list names come from the autofill controller registered for this view. A null list
		// is treated as empty.
		String[] defaultList = autofill.getDefaultLists();
		String[] customList = autofill.getUserLists();
		if(defaultList == null) {
			defaultList = new String[0];
		}

		if (customList == null) {
			customList = new String[0];
		}

		// Index 0 is the normal order, then the default lists, then the user lists. With 3 default
		// and 2 custom lists, the default lists are indexes 1–3 and the custom lists 4–5.
		orderCombo.addItem(CalcStrings.getString("ID_DATA_SORTOPTIONDLG_NORMAL"));
		for (int i = 0; i < defaultList.length; i++) {
			orderCombo.addItem(defaultList[i]);
		}
		for (int i = 0; i < customList.length; i++) {
			orderCombo.addItem(customList[i]);
		}

	}
	
	/**
	 * loads the settings
	 */

	public final void loadSettings() {
		// Selects the stored order. The radio button matching the stored direction is selected and
		// given focus.
		orderCombo.setSelectedIndex(settings.orderIndex);
		if(settings.topToBottom){
			topToBottomButton.setSelected(true);
			topToBottomButton.requestFocus();
			leftToRightButton.setSelected(false);
		}else {
			topToBottomButton.setSelected(false);
			leftToRightButton.setSelected(true);
			leftToRightButton.requestFocus();
		}
		
		caseCheckBox.setSelected(settings.caseSensitive);
	}
	/**
	 * set the order combo index
	 * @param index : int
	 */
	public void setOrderIndex(int index){
		// Indexes past the end select the last item; settings.orderIndex follows the combo.
		if(index >= orderCombo.getItemCount())
			index = orderCombo.getItemCount() - 1;//reset to the last one
		orderCombo.setSelectedIndex(index);	
		settings.orderIndex = index;
	}
	/**
	 * returns the order index
	 * @return int
	 */
	public int getOrderIndex(){
		return settings.orderIndex;
	}
	/**
	 * set the selected item
	 * @param value : Object
	 */
	public void setOrderItem(Object value){
		// If the value is not in the combo, the selection does not change, and the stored index
		// follows whatever stays selected.
		orderCombo.setSelectedItem(value);
		settings.orderIndex = orderCombo.getSelectedIndex(); 
	}
	public final String[] getAutoFillValues() {
	    
	    // Uses the stored index, not the live combo, so the list reflects the last save or setter
	    // call.
	    int index = settings.orderIndex;
	    AutoFill autofill = (AutoFill) ((CalcApplication) AppContext.getInstance()).getCtrlRegistry(calcView).getCtrl("autofill");
	    return MessageUtil.getAutoFillList(autofill, index); 

    }
	/**
	 * set the case sensitive
	 * @param value : boolean
	 */
	public void setCaseSensitive(boolean value){
		// Changes only the stored value. The checkbox updates on the next loadSettings.
		settings.caseSensitive = value;
	}
	/**
	 * returns the case sensitive
	 * @return boolean
	 */
	public boolean isCaseSensitive(){
		return settings.caseSensitive;
	}
	/**
	 * set the orientation
	 * @param value : boolean
	 */
	public void setTopToBottom(boolean value){
		settings.topToBottom = value;
	}
	/**
	 * returns whether the orientation is top to bottom
	 * @return boolean
	 */
	public final boolean isTopToBottom(){
		return settings.topToBottom;
	}
	/** 
	 * saves the settings
	 */

	public final void saveSettings() {
		// Reads every control back into settings; onOk calls this.
		settings.orderIndex = orderCombo.getSelectedIndex();
		settings.caseSensitive = caseCheckBox.isSelected();
		settings.topToBottom = topToBottomButton.isSelected(); 
	}
	/**
	 * closes the dialog
	 */
	public void closeDialog(){
		setVisible(false);
		dispose();
	}
	
	
	@Override
    public void keyReleased(KeyEvent ke) {
	    // Escape closes the dialog on key release, without saving.
	    if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    	closeDialog();
	    }
    }

	@Override
    public void keyPressed(KeyEvent ke) { }
	
	@Override
    public void keyTyped(KeyEvent ke) { }

	protected void initComponents() {
		orderCombo =(JComboBox) getControl("IDC_SORTOPTIONS_CUSTOMORDER_LIST");
		caseCheckBox = (JCheckBox) getControl("IDC_SORTOPTIONS_CASE");
		topToBottomButton = (JRadioButton)getControl("IDC_SORTOPTIONS_TOPTOBOTTOM");
		leftToRightButton = (JRadioButton)getControl("IDC_SORTOPTIONS_LEFTTORIGHT");
		
		setResizable(false);
		// Shows at most six rows before the drop-down list scrolls.
		orderCombo.setMaximumRowCount(6);
		// The group makes the two direction radio buttons mutually exclusive.
		directionGroup = new ButtonGroup();
		directionGroup.add(topToBottomButton);
		directionGroup.add(leftToRightButton);		
	}
	protected void onCancel() {
		closeDialog();		
	}
	/**
	 * OK saves before closing. Cancel and Escape skip saving, so settings keep their previous
	 * values.
	 */
	protected void onOk() {
		saveSettings();
		setVisible(false);
		dispose();
		
	}
	
	@Override
	protected void loadResources() {
		loadLayout("com/tf/calc/view/resources/SortOptionDlg.ui",
		    "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
	}
	
	@Override
    protected void addListeners() {

        super.addListeners();

        // Registers the dialog as its own key listener through UIUtil, so that the Escape handling
        // above receives the key events.
        UIUtil.registerKeyListener(this, this);
       
        this.addWindowListener(new FocusOnActivateListener(this));
        topToBottomButton.addChangeListener(new TopToBottomChangeListener(this));
        leftToRightButton.addChangeListener(new RepaintOnChangeListener(this));
	}
	
}// end of Class
