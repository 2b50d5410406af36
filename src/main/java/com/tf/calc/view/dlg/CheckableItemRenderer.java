package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Draws a row of the field chooser: a check box with the field's name, bold while the field is in the layout, and at
 * its right end the filter icon while items are hidden, or the arrow that opens the filter on the row under the pointer.
 */
class CheckableItemRenderer extends JPanel implements ListCellRenderer {
    private final PivotFieldPanel panel;
    private final JCheckBox box = new JCheckBox();
    private final JLabel filter = new JLabel();

    /** @param panel the chooser */
    CheckableItemRenderer(PivotFieldPanel panel) {
        super(new BorderLayout());
        this.panel = panel;
        box.setOpaque(false);
        add(box, BorderLayout.CENTER);
        filter.setPreferredSize(new Dimension(20, 0));
        filter.setHorizontalAlignment(JLabel.CENTER);
        add(filter, BorderLayout.EAST);
    }

    /** @return this panel, set up for the row */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        CheckableItem item = (CheckableItem) value;
        Font font = PivotFieldPanel.getLabelFont(panel);
        if (font == null) {
            font = PivotFieldPanel.setLabelFont(panel, list.getFont());
        }
        box.setText(item.getDisplayName());
        box.setSelected(item.isChecked());
        box.setFont(item.isChecked() ? font.deriveFont(Font.BOLD) : font);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        filter.setIcon(item.isFiltered() ? new ImageIcon(PivotFieldPanel.getFilterIcon(panel)) : null);
        filter.setText(item.isFiltered() || !isSelected ? null : "\u25BE");
        return this;
    }
}
