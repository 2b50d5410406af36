package com.tf.cvcalc.view;

import java.beans.PropertyChangeListener;

/**
 * A listener a window tells of its selection changes, among its other property changes.
 */
public interface SelectionChangeListener extends PropertyChangeListener {
}
