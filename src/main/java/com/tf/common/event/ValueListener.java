package com.tf.common.event;

/**
 * Told when a numeric control's value changes.
 */
public interface ValueListener {

    /** @param e the change */
    void onStartRowChanged(ValueEvent e);
}
