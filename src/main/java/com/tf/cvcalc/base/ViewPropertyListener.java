package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Listens to the property changes a document window passes on.
 */
public interface ViewPropertyListener extends PropertyChangeListener {
}
