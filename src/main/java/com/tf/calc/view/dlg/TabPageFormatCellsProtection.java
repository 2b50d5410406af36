/*
 * Backs the Protection tab: lock and hidden check boxes with a wrapped explanatory text. Changes
 * are tracked by click flags rather than baselines. Any click on either box sets its flag, and
 * hasChanges then reports true, even if the box was clicked back to its loaded state. setLock and
 * setHidden set the box state without touching the flags.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.format.dlg.FormatCellsTabBase;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.control.TFCheckBox;
import com.tf.cvcalc.base.format.CellFormatTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The "Protection" tab of the "Format Cells..." dialog.
 */
public class TabPageFormatCellsProtection extends FormatCellsTabBase 
														implements CellFormatTab, ActionListener {

  private TFCheckBox lockBox; // LOCKED
  private TFCheckBox hiddenBox; // HIDDEN
  private JTextArea explainArea;


  /**
   * Reset to false only in initControls, so they track every click since the controls were set up.
   */
  private boolean lockClicked;
  private boolean hiddenClicked;

private JButton clearButton;

	protected void loadLayout() {
    loadLayout(
      "com/tf/calc/view/resources/TabPageFormatCellsProtection.ui",
      "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());

	}

  protected void initControls() {
    lockBox = (TFCheckBox)getControl("IDC_FORMATCELLS_PROTECTION_LOCK");
    hiddenBox = (TFCheckBox)getControl("IDC_FORMATCELLS_PROTECTION_HIDDEN");
    explainArea = (JTextArea)getControl("IDC_FORMATCELLS_PROTECTION_EXPLAIN");
    MessageUtil.setMessage(explainArea, getString("IDS_FORMATCELLS_PROTECTION_EXPLAIN"));
    // Wraps the explanation at word boundaries.
    explainArea.setLineWrap(true);
    explainArea.setWrapStyleWord(true);
    
    lockBox.setText(getString("IDS_FORMATCELLS_PROTECTION_LOCK"));
    hiddenBox.setText(getString("IDS_FORMATCELLS_PROTECTION_HIDDEN"));

    lockClicked = false;
    hiddenClicked = false;
    clearButton = (JButton)getControl("IDC_FORMATCELLS_PROTECTION_CLEAR");
  }

  public JButton getClearButton(){
    return clearButton;
  }
  
  public void actionPerformed(ActionEvent e){
    // Only the two boxes raise flags; the click itself is recorded, not the resulting state.
    if(e.getSource() == lockBox)
      lockClicked = true;
    else if (e.getSource() == hiddenBox)
      hiddenClicked = true;
  }

  final protected void addListeners(){
    lockBox.addActionListener(this);
    hiddenBox.addActionListener(this);
  }

	void setLock(int lockValue){
    // Loading a state does not count as a click, so it does not affect hasChanges.
    lockBox.setState(lockValue);
	}

	void setHidden(int hiddenValue){
    hiddenBox.setState(hiddenValue);
	}

	boolean isLockClicked(){
    return lockClicked;
	}

	boolean isHiddenClicked(){
    return hiddenClicked;
	}

	int getLockState(){

    return lockBox.getState();
	}

	int getHiddenState(){
    return hiddenBox.getState();
	}

  final public boolean hasChanges(){
    return isLockClicked() || isHiddenClicked();
  }

  public void onDismiss() {
  }

  public void onReset() {
  }
  
  public void hideClearPanel(){
    ((JPanel)getControl("IDC_FORMATCELLS_CLEAR_PROTECT_PANEL")).setVisible(false);
  }


}
