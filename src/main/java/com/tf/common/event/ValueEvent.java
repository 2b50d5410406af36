package com.tf.common.event;

import java.util.EventObject;

/**
 * A control's numeric value changed.
 */
public class ValueEvent extends EventObject {
    private final double value;

    /**
     * @param source the control
     * @param value  its new value
     */
    public ValueEvent(Object source, double value) {
        super(source);
        this.value = value;
    }

    /** @return the new value */
    public double getValue() {
        return value;
    }
}
