/*
 * Renders each list entry as one panel with two labels: the name on the left and, for a name tied
 * to a sheet, the sheet name on the right. For each row it splits the entry text with the book's
 * name table, looks the name up, and colors both labels by selection and list focus.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import com.tf.calc.doc.CalcNameTable;
import com.tf.cvcalc.doc.CalcDocument;

/** Cell renderer showing a name and the sheet it belongs to. */
class NameListCellRenderer extends JPanel implements ListCellRenderer {

  private JLabel owner = new JLabel();
  private JLabel valueLabel = new JLabel();
  final DefineNameDialog dialog;

  NameListCellRenderer(DefineNameDialog dialog) {
    this.dialog = dialog;
    setLayout(null);
    add(owner);
    owner.setOpaque(true);
    add(valueLabel);
    valueLabel.setOpaque(true);
    valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
  }
  @Override
  public void doLayout() {
    // The layout is absolute: the name label takes two thirds of the width and the value label the
    // rest, so width 300 gives 200 and 100, while width 100 gives 66 and 34 by integer division.
    int w = getWidth() * 2 / 3;
    owner.setBounds(0, 0, w, getHeight());
    valueLabel.setBounds(w, 0, getWidth() - w, getHeight());
  }

  public void setTexts(String text, String value) {
    owner.setText(text);
    valueLabel.setText(value);
  }

  /**
   * The same panel is returned for every row, its labels set for each row.
   */
  public Component getListCellRendererComponent(JList list, Object obj,
                                                int index, boolean isSel, boolean hasFocus) {
    String str = obj.toString();
    String sheetName = null;
    String ownername = null;
    CalcDocument cBook = dialog.view.getBook();
    CalcNameTable nameTable = cBook.getNameTable();
    // A null result means the whole text is looked up as a name; one part is a name on its own;
    // otherwise value[0] is taken as the sheet name and value[1] as the name.
    String[] value = nameTable.parseName(cBook, str);
    int idx = -1;
    if(value == null) {
      idx = nameTable.indexOfName(str);
      if(idx > -1) {
        value = new String[] { str };
        ownername = str;
      } else {
        idx = -1;
      }
    } else if(value.length == 1) {
      ownername = DefineNameDialog.resolveName(dialog, value[0], str);
      idx = nameTable.indexOfName(ownername);
    } else {
      sheetName = value[0];
      ownername = DefineNameDialog.resolveName(dialog, value[1], str);
      // 시트명이 이름 앞에 표시되는 경우에는 시트에 해당하는 이름으로 검색해야 함.
      idx = nameTable.findSheetName(ownername, cBook.getSheetIndex(sheetName));
    }
    // A row whose name is not found shows its own text, not the previous row's.
    owner.setText(str);
    valueLabel.setText("");
    // Only a name found in the table replaces the text; a name with one part leaves the right
    // label empty, and one with a sheet part shows the sheet name.
    if(idx != -1) {
      owner.setText(ownername);
      if(value.length == 1) {
        valueLabel.setText("");
      } else {
        valueLabel.setText(sheetName);
      }
    }

    // With the list focused, a selected row uses the list's selection colors; without focus it
    // keeps the list's text color over the dialog's two colors, one for each label.
    if (list.hasFocus()) {
      if (isSel) {
        owner.setBackground(list.getSelectionBackground());
        valueLabel.setBackground(list.getSelectionBackground());
        owner.setForeground(list.getSelectionForeground());
        valueLabel.setForeground(list.getSelectionForeground());
      } 
      else {
        owner.setBackground(list.getBackground());
        valueLabel.setBackground(list.getBackground());
        owner.setForeground(list.getForeground());
        valueLabel.setForeground(list.getForeground());
      }
    } 
    else {
      if (isSel) {
        owner.setBackground(DefineNameDialog.defaultColor());
        valueLabel.setBackground(DefineNameDialog.secondaryColor());
        owner.setForeground(list.getForeground());
        valueLabel.setForeground(list.getForeground());
      } else {
        owner.setBackground(list.getBackground());
        valueLabel.setBackground(list.getBackground());
        owner.setForeground(list.getForeground());
        valueLabel.setForeground(list.getForeground());
      }
    }
    return this;
  }
  /**
   * The width is the sum of both labels' preferred widths, and the height is the name label's.
   */
  public Dimension getPreferredSize() {
    Dimension p1 = owner.getPreferredSize();
    Dimension p2 = valueLabel.getPreferredSize();
    return new Dimension(p1.width + p2.width, p1.height);
  }
}
