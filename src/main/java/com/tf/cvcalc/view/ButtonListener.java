package com.tf.cvcalc.view;

import java.util.EventListener;

/**
 * Told when the button of a reference field or of the reference bar is pressed.
 */
public interface ButtonListener extends EventListener {
    /** @param e the press; its source is the field or the bar */
    void onButtonAction(ButtonEvent e);
}
