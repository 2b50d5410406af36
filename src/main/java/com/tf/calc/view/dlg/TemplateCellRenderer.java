package com.tf.calc.view.dlg;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Shows a template of the templates dialog as a file icon with its name.
 */
class TemplateCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        setIcon(UIManager.getIcon("FileView.fileIcon"));
        return this;
    }
}
