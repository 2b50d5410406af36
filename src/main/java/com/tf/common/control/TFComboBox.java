package com.tf.common.control;

import javax.swing.JComboBox;

/**
 * The program's combo box.
 */
public class TFComboBox extends JComboBox<Object> {
    /** Creates an empty combo box. */
    public TFComboBox() {
    }
}
