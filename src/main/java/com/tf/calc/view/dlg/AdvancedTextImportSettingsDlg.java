/*
 * Modal dialog, opened over the import wizard, for choosing the decimal and thousands separators
 * and a checkbox option used when importing text. Both combos are filled with fixed candidates and
 * preselected from the document's separator settings, and the document's own character is added
 * when it is not among them. OK passes the selected items, turned into strings, and the checkbox
 * state to the wizard's import settings. OK and Cancel both hide and dispose this dialog and then
 * show the wizard again. The reset path and refreshSeparators only change selections and never add
 * items.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import com.tf.cvcalc.doc.SeparatorSettings;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The dialog which has decimal separator,thousands separator
 * 
 */
public class AdvancedTextImportSettingsDlg extends BaseDialog {
  /**
   * The wizard this dialog returns to on close and whose import settings receive the chosen
   * values.
   */
  private ImportWizard owner;

  private JComboBox decimalSeparatorBox;
  private JComboBox thousandsSeparatorBox;
  private JButton resetButton;
  private JCheckBox descCheckBox;
  
  /**
   * @param owner
   */
  public AdvancedTextImportSettingsDlg(ImportWizard owner) {
    super(owner.getView(), true);
    this.owner=owner;
  }
  
  @Override
  protected void initComponents() {
    decimalSeparatorBox=(JComboBox)getControl("IDC_TEXTFILE_IMPORT_ADVANCED_DECIMAL_SEPERATOR");
    thousandsSeparatorBox=(JComboBox)getControl("IDC_TEXTFILE_IMPORT_ADVANCED_THOUSANDS_SEPERATOR");
    resetButton=(JButton)getControl("IDC_TEXTFILE_IMPORT_ADVANCED_RESET");
    // Reset has no branch of its own in actionPerformed: any event source other than the OK and
    // Cancel buttons is handled as reset.
    resetButton.addActionListener(new ForwardingActionListener(this));
    descCheckBox=(JCheckBox)getControl("IDC_TEXTFILE_IMPORT_ADVANCED_DESC3");
    descCheckBox.setSelected(true);
    initDecimalSeparator();
    initThousandsSeparator();
  }

  /**
   * Offers comma and period and selects the item whose first character equals the document's
   * decimal separator, so a period selects index 1. Otherwise the document's separator is appended
   * and selected as the last item, so the combo can hold three entries.
   */
  private void initDecimalSeparator(){
	  SeparatorSettings textSettings = this.getParentFrame().getBookView().getDocumentContext().getSeparatorSettings();
      decimalSeparatorBox.addItem(",");
      decimalSeparatorBox.addItem(".");
      
      //If the items already have that separator, select it. 
      for(int i=0; i<decimalSeparatorBox.getItemCount(); i++)
          if(decimalSeparatorBox.getItemAt(i).toString().charAt(0)==textSettings.getDecimalSeparator()){
              decimalSeparatorBox.setSelectedIndex(i);
              return;
          }
      decimalSeparatorBox.addItem(textSettings.getDecimalSeparator());
      decimalSeparatorBox.setSelectedIndex(decimalSeparatorBox.getItemCount()-1);
  }
  /**
   * Same matching as for the decimal combo, over four candidates: comma, period, space and
   * apostrophe.
   */
  private void initThousandsSeparator(){
	  SeparatorSettings textSettings = this.getParentFrame().getBookView().getDocumentContext().getSeparatorSettings();
      thousandsSeparatorBox.addItem(",");
      thousandsSeparatorBox.addItem(".");
      thousandsSeparatorBox.addItem(" ");
      thousandsSeparatorBox.addItem("'");
      
      //If the items already have that separator, select it. 
      for(int i=0; i<thousandsSeparatorBox.getItemCount(); i++)
          if(thousandsSeparatorBox.getItemAt(i).toString().charAt(0)==textSettings.getThousandsSeparator()){
              thousandsSeparatorBox.setSelectedIndex(i);
              return;
          }
      thousandsSeparatorBox.addItem(textSettings.getThousandsSeparator());
      thousandsSeparatorBox.setSelectedIndex(thousandsSeparatorBox.getItemCount()-1);
  }
  /**
   * Unlike the init methods this adds nothing, so when no item matches, the current selection is
   * kept.
   */
  private void selectDocumentSeparators(){
	  SeparatorSettings textSettings = this.getParentFrame().getBookView().getDocumentContext().getSeparatorSettings();
      //If the items already have that separators, select it. 
      for(int i=0; i<thousandsSeparatorBox.getItemCount(); i++){
          if(thousandsSeparatorBox.getItemAt(i).toString().charAt(0)==textSettings.getThousandsSeparator()){
              thousandsSeparatorBox.setSelectedIndex(i);
              break;
          }
      }
      
      for(int i=0; i<decimalSeparatorBox.getItemCount(); i++){
          if(decimalSeparatorBox.getItemAt(i).toString().charAt(0)==textSettings.getDecimalSeparator()){
              decimalSeparatorBox.setSelectedIndex(i);
              break;
          }
      }
      
      descCheckBox.setSelected(true);//Always set the description checkbox as true.
  }
  /**
   * Loads the dialog layout and its string resources.
   */
  @Override
  protected void loadResources() {
      loadLayout("com/tf/calc/view/resources/AdvancedTextImportSettingsDlg.ui",
              "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
  }

  @Override
  protected void onCancel() {
	  setVisible(false);
      dispose();
      owner.setVisible(true);
  }

  @Override
  protected void onOk() {
	  owner.getImportSettings().applyAdvancedSettings(""+decimalSeparatorBox.getSelectedItem(), 
			              ""+thousandsSeparatorBox.getSelectedItem(), 
			              descCheckBox.isSelected());
	  setVisible(false);
	  dispose();
	  owner.setVisible(true);
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == okButton) {
      onOk();
    } else if(e.getSource() == cancelButton) {
      onCancel();
    } else{
      // Reset uses fixed indexes, not the document settings: index 1 of the decimal combo is the
      // period and index 0 of the thousands combo is the comma, following the order the init
      // methods add them.
      decimalSeparatorBox.setSelectedIndex(1);
      thousandsSeparatorBox.setSelectedIndex(0);
      descCheckBox.setSelected(true);
    }
  }

/**
 * Static entry point that lets same-package code reselect the document's separators in this
 * dialog.
 */
static void refreshSeparators(AdvancedTextImportSettingsDlg dialog) {
	dialog.selectDocumentSeparators();
}
}
