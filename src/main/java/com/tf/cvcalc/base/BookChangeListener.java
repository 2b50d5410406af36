package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Told of the changes of a document window: its selection, its active sheet and the
 * references picked on the sheet for a dialog.
 */
public interface BookChangeListener extends PropertyChangeListener {
}
