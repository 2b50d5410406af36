package com.tf.common.control;

import javax.swing.JToggleButton;

/**
 * A toggle button of the program's controls.
 */
public class TFToggleButton extends JToggleButton {
}
