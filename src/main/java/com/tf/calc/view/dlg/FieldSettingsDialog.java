package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;

/**
 * Field Settings of a row, column or page field: the field's source name.
 */
public class FieldSettingsDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * @param owner      the window
     * @param pivot      the table
     * @param fieldIndex the field
     * @param modal      true for a modal dialog
     * @param area       the area the field is in: 0 page, 1 row, 2 column
     */
    public FieldSettingsDialog(Frame owner, PivotFieldContainer pivot, int fieldIndex, boolean modal, byte area) {
        super(owner, CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_SETTINGS"), modal);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(pivot.getField(fieldIndex).getName()), BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }
}
