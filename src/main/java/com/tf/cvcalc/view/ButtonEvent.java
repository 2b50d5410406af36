package com.tf.cvcalc.view;

import java.util.EventObject;

/**
 * The press of the button of a reference field or of the reference bar.
 */
public class ButtonEvent extends EventObject {
    /** @param source the field or the bar */
    public ButtonEvent(Object source) {
        super(source);
    }
}
