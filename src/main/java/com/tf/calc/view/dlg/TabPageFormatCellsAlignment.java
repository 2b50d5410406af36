/*
 * Backs the Alignment tab: horizontal and vertical list choices, an indent spin, an orientation
 * spin linked to a degree dial and a vertical preview, and wrap and merge check boxes. The set
 * methods load a cell format into the controls and record each loaded value as a baseline. The
 * is...Changed methods compare the controls against those baselines, and the get methods turn
 * control state back into CellFormat values. The listener methods keep indent and orientation
 * exclusive, so changing one resets the other to 0. Orientation is shown as a signed angle from
 * -90 to 90 but is stored with negatives folded above 90.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.AlignmentNames;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.format.dlg.FormatCellsTabBase;
import com.tf.common.control.TFCheckBox;
import com.tf.common.control.TFSpinControl;
import com.tf.common.event.SpinChangeEvent;
import com.tf.common.event.SpinChangeListener;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellFormatTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The "Alignment" tab of the "Format Cells..." dialog.
 */
public class TabPageFormatCellsAlignment extends FormatCellsTabBase
    implements SpinChangeListener, CellFormatTab, ActionListener, PropertyChangeListener {
  /**
   * Baseline check-box state recorded by setWrapText and compared by isWrapTextChanged.
   */
  private int wrapTextState = 0x00;

  /**
   * Baseline check-box state recorded by setMergeCells and compared by isMergeCellsChanged.
   */
  private int mergeCellsState = 0x00;

  /**
   * Baseline indent recorded by setIndentValue; -1 means the spin was loaded as mixed, which is
   * also what isIndentChanged reads from a mixed spin.
   */
  private int indentValue = 0x00;

  /**
   * These are list positions, not CellFormat constants, and -1 when the loaded value had no
   * mapping.
   */
  private int horizontalIndex = 0x00;
  /**
   * Raw stored orientation, kept unfolded so it can be compared with getOrientationValue.
   */
  private int orientationValue = 0x00;

  /**
   * List position recorded by setVerticalValue for isVerticalChanged.
   */
  private int verticalIndex = 0x00;

  JLabel verticalLabel;
  JComboBox horizontalList; // Horizontal
  JLabel indentLabel; // Indent
  TFSpinControl indentSpin; // Indent
  TFSpinControl orientationSpin; // Orientation
  JLabel horizontalLabel;
  JComboBox verticalList; // Vertical
  TFCheckBox wrapTextBox;
  TFCheckBox mergeCellsBox;
  private VerticalOrientationControl verticalOrientation;
  private DegreeOrientationControl degreeOrientation;
  private CalcSheetView pendingControl;

  private JButton clearButton;

  /**
   * Each control is fetched by its layout id and cast to the type the rest of the class uses. Both
   * lists are filled in the order that AlignmentNames returns. That order must match the position
   * mappings in the set and get value methods, because those methods translate by position alone.
   */
  protected void initControls() {
    horizontalList = (JComboBox)getControl("IDC_FORMATCELLS_ALIGNMENT_HORIZONTAL_LIST");
    indentSpin = (TFSpinControl)getControl("IDC_FORMATCELLS_ALIGNMENT_INDENT_SPIN");
    orientationSpin = (TFSpinControl)getControl("IDC_FORMATCELLS_ALIGNMENT_ORIENTATION_SPIN");
    indentLabel = (JLabel)getControl("IDC_FORMATCELLS_ALIGNMENT_INDENT");
    verticalOrientation = (VerticalOrientationControl)getControl("IDC_FORMATCELLS_ALIGNMENT_ORIENTATION_VERTICAL");
    degreeOrientation = (DegreeOrientationControl)getControl("IDC_FORMATCELLS_ALIGNMENT_ORIENTATION_CONTROL");
    horizontalLabel = (JLabel)getControl("IDC_FORMATCELLS_ALIGNMENT_HORIZONTAL");
    verticalList = (JComboBox)getControl("IDC_FORMATCELLS_ALIGNMENT_VERTICAL_LIST");
    wrapTextBox = (TFCheckBox)getControl("IDC_FORMATCELLS_ALIGNMENT_WRAPTEXT");
    mergeCellsBox = (TFCheckBox)getControl("IDC_FORMATCELLS_ALIGNMENT_MERGECELLS");

    horizontalList.setMaximumRowCount(4);
    String[] strs;
    strs = AlignmentNames.getHorizontalNames();
    for(int i = 0; i < strs.length; i++) {
      horizontalList.addItem(strs[i]);
    }
    horizontalList.setRequestFocusEnabled(false);
    // Indent stays within 0..15, so the byte cast in getIndentValue holds every value in range.
    indentSpin.setMinimum(0.0);
    indentSpin.setMaximum(15.0);

    // The spin and dial use signed angles, and getOrientationValue folds the negative ones into
    // 91..180 for storage.
    orientationSpin.setMinimum(-90.0);
    orientationSpin.setMaximum(90.0);

    verticalList.setMaximumRowCount(4);
    strs = AlignmentNames.getVerticalNames();
    for(int i = 0; i < strs.length; i++) {
      verticalList.addItem(strs[i]);
    }
    verticalList.setRequestFocusEnabled(false);
    wrapTextBox.setText(getString("IDS_FORMATCELLS_ALIGNMENT_WRAPTEXT"));
    mergeCellsBox.setText(getString("IDS_FORMATCELLS_ALIGNMENT_MERGECELLS"));

    clearButton = (JButton)getControl("IDC_FORMATCELLS_ALIGNMENT_CLEAR");
  }
  
  public JButton getClearButton(){
    return clearButton;
  }

  /**
   * Only the horizontal list and the wrap box send action events here; the vertical list and merge
   * box are read only through the get and is...Changed methods.
   */
  protected void addListeners() {
    horizontalList.addActionListener(this);
    indentSpin.addSpinChangeListener(this);
    orientationSpin.addSpinChangeListener(this);
    wrapTextBox.addActionListener(this);
    degreeOrientation.getChangeSupport().addPropertyChangeListener(this);
  }

  protected void loadLayout() {
    loadLayout(
          "com/tf/calc/view/resources/TabPageFormatCellsAlignment.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
  }

  /*
   * Used to check indent spin is enabled(or not) at current time.
   */
  private boolean isIndentEnabled(int index){
    if((index == 1 || index == 3) &&
           orientationSpin.getSpinValue() == 0)
      return true;
    return false;
  }

  public void onSpinChanged(SpinChangeEvent event) {
    Object source = event.getSource();
    // Orientation is zeroed before the check, so isIndentEnabled then depends on the list position
    // alone, and any position other than 1 or 3 is forced to 1.
    if (source == indentSpin){
      orientationSpin.setSpinValue(0);
      degreeOrientation.setSelectedAngle(0);
      if(!isIndentEnabled(horizontalList.getSelectedIndex())) {
        horizontalList.setSelectedIndex(1);
      }
      indentLabel.setEnabled(true);
    } else if (source == orientationSpin) {
      // A new angle clears the indent and gives the preview a folded value, so -30 becomes 120 and
      // 30 stays 30.
      int value = (int) orientationSpin.getSpinValue();
      
      indentSpin.setSpinValue(0);
      
      verticalOrientation.setOrientation(value < 0 ? Math.abs(value) + 90 : value);
      degreeOrientation.setSelectedAngle(value);
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // Only horizontal list changes are handled, and wrap box events pass through with no effect.
    if (source != wrapTextBox && source == horizontalList) {
      
      int selIndex = horizontalList.getSelectedIndex();
      if (isIndentEnabled(selIndex)) {
        indentLabel.setEnabled(true);
      }
      else{
        // Leaving left or right alignment clears the indent and disables its label.
        indentLabel.setEnabled(false);
        indentSpin.setSpinValue(0);
      }
      // Positions 4 and 6 (H_FILL and H_CENTER_ACROSS in setHorizontalValue) lock orientation at 0
      // and disable the dial and spin, and any other position enables them again.
      if (selIndex == 6 || selIndex == 4) {
        degreeOrientation.setSelectedAngle(0);
        degreeOrientation.setEnabled(false);

        orientationSpin.setEnabled(false);
        orientationSpin.setSpinValue(0);
      } else {
        degreeOrientation.setEnabled(true);
        orientationSpin.setEnabled(true);
      }
    }
  }

  /**
   * Maps a CellFormat horizontal constant to its list position, and an unknown value clears the
   * selection with -1. The indent label state uses the orientation spin as it reads at the moment
   * of this call.
   */
  void setHorizontalValue(int horizontalValue) {
    switch (horizontalValue) {
    case CellFormat.H_GENERAL:
      horizontalList.setSelectedIndex(0);
      break;
    case CellFormat.H_LEFT:
      horizontalList.setSelectedIndex(1);
      break;
    case CellFormat.H_CENTER:
      horizontalList.setSelectedIndex(2);
      break;
    case CellFormat.H_RIGHT:
      horizontalList.setSelectedIndex(3);
      break;
    case CellFormat.H_FILL:
      horizontalList.setSelectedIndex(4);
      break;
    case CellFormat.H_JUSTIFY:
      horizontalList.setSelectedIndex(5);
      break;
    case CellFormat.H_CENTER_ACROSS:
      horizontalList.setSelectedIndex(6);
      break;
    default:
      horizontalList.setSelectedIndex(-1);
      break;
    }
    
    int selectedIndex = horizontalList.getSelectedIndex();
    indentLabel.setEnabled(isIndentEnabled(selectedIndex));
    // Recorded after selecting, so isHorizontalChanged compares positions, including -1.
    horizontalIndex = selectedIndex;
  }

  /**
   * Same scheme as the horizontal mapping: an unknown value selects -1, and that is recorded as
   * the baseline.
   */
  void setVerticalValue(int verticalValue) {
    switch (verticalValue) {
    case CellFormat.V_TOP:
      verticalList.setSelectedIndex(0);
      break;
    case CellFormat.V_CENTER:
      verticalList.setSelectedIndex(1);
      break;
    case CellFormat.V_BOTTOM:
      verticalList.setSelectedIndex(2);
      break;
    case CellFormat.V_JUSTIFY:
      verticalList.setSelectedIndex(3);
      break;
    default:
      verticalList.setSelectedIndex(-1);
      break;
    }
    verticalIndex = verticalList.getSelectedIndex();
  }

  void setIndentValue(int indentValue) {
    // -1 marks the spin mixed instead of setting a number, and the baseline keeps -1 either way.
    if(indentValue == -1){
      indentSpin.setMixed(true);
    }else{
      indentSpin.setSpinValue(indentValue);
    }
    this.indentValue = indentValue;
  }

  /**
   * Stored angles: 0..90 as they are, and above 90 as negative angles (135 shows as -45). Vertical
   * text goes only to the vertical preview, with the spin and dial at 0. Any negative value shows as
   * mixed.
   */
  void setOrientationValue(int orientationValue) {
    // Kept unfolded so a round trip shows no change: 135 is shown as -45, and getOrientationValue
    // reads it back as 90 + 45 = 135.
    this.orientationValue = orientationValue;
    int angle = orientationValue;
    // A negative value leaves the preview and the dial angle untouched.
    if (orientationValue < 0){
      orientationSpin.setMixed(true);
      degreeOrientation.setTextHidden(true);
    } else {
      verticalOrientation.setOrientation(orientationValue);
      if(orientationValue == CellFormat.VERTICAL_TEXT){
        orientationSpin.setSpinValue(0);
        degreeOrientation.setSelectedAngle(0);
      } else {
        if (orientationValue > 90)
          angle = -(orientationValue - 90);
        orientationSpin.setSpinValue(angle);
        degreeOrientation.setSelectedAngle(angle);
      }
    } 
  }

  void setMergeCells(int mergeCellsValue) {
    this.mergeCellsState = mergeCellsValue;
    mergeCellsBox.setState(mergeCellsValue);
  }

  void setWrapText(int wrapTextValue) {
    this.wrapTextState = wrapTextValue;
    wrapTextBox.setState(wrapTextValue);
  }

  void setReserved(int reservedValue) {
  }

  boolean isHorizontalChanged() {
    return horizontalList.getSelectedIndex() != horizontalIndex;
  }

  int getHorizontalValue() {

    // The default branch covers position -1, so an unselected list reads as H_GENERAL, while
    // isHorizontalChanged still compares positions and tells the two apart.
    switch (horizontalList.getSelectedIndex()) {
    case 0:
      return CellFormat.H_GENERAL;
    case 1:
      return CellFormat.H_LEFT;
    case 2:
      return CellFormat.H_CENTER;
    case 3:
      return CellFormat.H_RIGHT;
    case 4:
      return CellFormat.H_FILL;
    case 5:
      return CellFormat.H_JUSTIFY;
    case 6:
      return CellFormat.H_CENTER_ACROSS;
    default:
      return CellFormat.H_GENERAL;
    }
  }

  boolean isVerticalChanged() {
    return verticalList.getSelectedIndex() != verticalIndex;
  }

  int getVerticalValue() {
    // An unselected list reads as V_TOP.
    switch (verticalList.getSelectedIndex()) {
    case 0:
      return CellFormat.V_TOP;
    case 1:
      return CellFormat.V_CENTER;
    case 2:
      return CellFormat.V_BOTTOM;
    case 3:
      return CellFormat.V_JUSTIFY;
    default:
      return CellFormat.V_TOP;
    }
  }

  boolean isIndentChanged() {
    int value;
    // A mixed spin counts as -1, so a mixed baseline reads as unchanged until a number is entered.
    if(indentSpin.isMixed()){
      value = -1;
    }else{
      value = (int) indentSpin.getSpinValue();
    }
    return indentValue != value;
  }

  byte getIndentValue() {
    // Ignores the mixed flag and returns whatever number the spin holds.
    byte value = (byte) indentSpin.getSpinValue();
    return value;
  }

  /**
   * Returns -1 when mixed, vertical text when the preview reports it, and otherwise the angle with
   * negatives folded: -45 gives 135, 30 stays 30.
   */
  short getOrientationValue() {
    if(orientationSpin.isMixed()){
      return -1;
    }
    // The preview is checked before the spin, because vertical text leaves the spin at 0 and would
    // otherwise read as 0.
    if(verticalOrientation.getOrientation() == CellFormat.VERTICAL_TEXT){
      return CellFormat.VERTICAL_TEXT;
    }
    int value = (int) orientationSpin.getSpinValue();
    // Negative angles fold above 90, so -90 gives 180.
    if(value < 0){
      value = 90 + Math.abs(value);
    }
    
    return (short)value;
  }

  boolean isMergeCellsChanged() {
    return mergeCellsBox.getState() != mergeCellsState;
  }
  
  boolean isOrientationChanged(){
    // A negative baseline matches only while the spin stays mixed, because getOrientationValue
    // then returns -1.
    return (getOrientationValue() != orientationValue);
  }

  boolean isWrapTextChanged() {
    return wrapTextBox.getState() != wrapTextState;
  }

  boolean isLocked() {
    return false;
  }

  boolean isMergeCellsOn() {
    // Only state 1 counts as on.
    return mergeCellsBox.getState() == 1;
  }

  /**
   * @return true when the option the border tab follows, Merge cells, is checked
   */
  boolean isOptionChecked() {
    return isMergeCellsOn();
  }

  boolean isWrapTextOn() {
    return wrapTextBox.getState() == 1;
  }

  int getMergeCellsState() {
    return mergeCellsBox.getState();
  }

  int getWrapTextState() {
    return wrapTextBox.getState();
  }

  int getNoneState() {
    return 0;
  }

  /**
   * Until the set methods load baselines, every baseline is 0, so any nonzero control state reads
   * as a change.
   */
  final public boolean hasChanges() {
    return isHorizontalChanged() || isVerticalChanged() || isIndentChanged()
        || isMergeCellsChanged() || isWrapTextChanged()||isOrientationChanged();
  }

  public void onDismiss() {
  }

  /**
   * Handles changes from the dial, and ignores other property names. The spin takes the angle and
   * gets focus with its text selected. The preview gets the folded value as in onSpinChanged. The
   * indent is cleared and its label disabled, because any dialed angle rules indent out.
   */
  public void propertyChange(final PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("change")) {
      Integer value = (Integer) evt.getNewValue();
      orientationSpin.requestFocus();
      verticalOrientation.setOrientation(value < 0 ? Math.abs(value) + 90 : value);
      orientationSpin.setSpinValue(value);
      orientationSpin.selectAll();
      indentSpin.setSpinValue(0);
      indentLabel.setEnabled(false);
    }
  }

  public void onReset() {
  }

  /**
   * Passes the same text to both the dial and the preview.
   */
  public void setOrientationFromText(String str) {
    degreeOrientation.setText(str);
    verticalOrientation.setText(str);
  }
  
  /**
   * Hides the panel that holds the clear button.
   */
  public void hideClearPanel(){
    ((JPanel)getControl("IDC_FORMATCELLS_CLEAR_ALIGN_PANEL")).setVisible(false);
  }
}
