/*
 * Draws each entry of a FieldListPanel's list as a label with a lowered bevel, a values icon for
 * the data-field entry and the display name shortened to fit the list width less 20 pixels. A
 * small downward triangle is painted at the right edge, and the first paint stores the cell height
 * as the panel's row height.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.common.awt.ImageLoader;

class PivotFieldCellRenderer extends JLabel implements ListCellRenderer {
  
    public PivotFieldCellRenderer(FieldListPanel panel) {
        super();
        setBorder(BorderFactory.createEmptyBorder());
        this.panel = panel;
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        
        setComponentOrientation(list.getComponentOrientation());
        
        Color bg = null;
        Color fg = null;
        
        // The list's selected row counts as selected even if isSelected is false. It uses the look
        // and feel's drop-cell colours when defined, else the normal selection colours.
        if (list.getSelectedIndex() == index) {
            bg = UIManager.getColor("List.dropCellBackground");
            fg = UIManager.getColor("List.dropCellForeground");
            isSelected = true;
        }
        
        if (isSelected) {
            setBackground(bg == null ? list.getSelectionBackground() : bg);
            setForeground(fg == null ? list.getSelectionForeground() : fg);
        }
        else {
            // Unselected cells get a light grey background, not the list's own.
            setBackground(Color.LIGHT_GRAY);
            setForeground(list.getForeground());
        }
        
        if (value instanceof PivotFieldEntry) {
            PivotFieldEntry e = (PivotFieldEntry)value;
            // The data-field entry gets the values icon. All other entries show no icon.
            if (e.getIndex() == PivotFieldLayout.DATA_FIELD) {
                setIcon(new ImageIcon(ImageLoader.getImage("com/tf/calc/view/images/pivot/values.png")));
            }
            else {
                setIcon(null);                
            }
            setText(PivotErrorHandler.fitString(getFontMetrics(list.getFont()), e.getDisplayName(), list.getWidth() - 20));
        }
        else {
           // Values that are not PivotFieldEntry objects render with empty text.
           setText("");
        }
        
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        
        Border border = null;
        // If neither focus border is defined, setBorder(null) leaves the cell without a border.
        if (isSelected && cellHasFocus) {
            border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
            if (border == null) {
                border = UIManager.getBorder("List.focusCellHighlightBorder");
            }
        }
        else {
            border = normalBorder;
        }
        setBorder(border);
        
        return this;
    }
    
    @Override
    public void paintComponent(Graphics g) {        
        // -1 means the panel's row height is not known yet; the first painted cell supplies it.
        if (FieldListPanel.getRowHeight(panel) == -1) {
            FieldListPanel.setRowHeight(panel, getHeight());
        }
        // JLabel is not opaque by default, so the background is filled here before the label
        // paints its icon and text.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        
        super.paintComponent(g);
        
        int XS = 8;
        
        g.setColor(getForeground());
        int[] x = new int[3];
        int[] y = new int[3];
        
        // downward arrow at the right end of the cell
        int d = getSize().height * XS / (XS + 9);
        d = d / 2 * 2;
        int x0 = getWidth() - (getSize().height - d) / 2 - d;
        int y0 = getSize().height - d / 2 - (getSize().height - (d / 2)) / 2;
        
        int w = d;
        int h = d / 2;
        x[0] = x0;
        y[0] = y0;
        x[1] = x0 + w;
        y[1] = y0;
        x[2] = x0 + w / 2;
        y[2] = y0 + h;
        
        g.fillPolygon(x, y, 3);
    }
    
    /**
     * Border for every cell that is not both selected and focused; it replaces the constructor's
     * empty border at the first render.
     */
    protected Border normalBorder = BorderFactory.createLoweredBevelBorder();
    
    final FieldListPanel panel;
}
