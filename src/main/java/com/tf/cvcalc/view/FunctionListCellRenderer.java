package com.tf.cvcalc.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

import com.tf.calc.doc.CalcStrings;

/**
 * Shows a function name in the function list, with the function's description as its tooltip.
 */
public class FunctionListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        JComponent c = (JComponent) super.getListCellRendererComponent(list, value, index, selected, focus);
        c.setToolTipText(CalcStrings.getString("IDSM_FUNCTION_DESCRIPTION_" + value));
        return c;
    }
}
