package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A change of the book or view that a window passes on to its listeners.
 */
public class CalcPropertyChangeEvent extends PropertyChangeEvent {
    /**
     * @param source   who changed it
     * @param name     the property, such as "sheetTabColorChanged"
     * @param oldValue the old value
     * @param newValue the new value
     */
    public CalcPropertyChangeEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
