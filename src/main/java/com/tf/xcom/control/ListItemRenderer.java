package com.tf.xcom.control;

import javax.swing.DefaultListCellRenderer;

/**
 * Shows each item of a list or combo box by its text.
 */
public class ListItemRenderer extends DefaultListCellRenderer {
}
