package com.tf.common.event;

import java.util.EventObject;

/**
 * A spin control's value was changed by the user.
 */
public class SpinChangeEvent extends EventObject {
    /** @param source the spin control */
    public SpinChangeEvent(Object source) {
        super(source);
    }
}
