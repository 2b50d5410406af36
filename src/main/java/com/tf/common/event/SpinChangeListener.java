package com.tf.common.event;

import java.util.EventListener;

/**
 * Told when the user changes a spin control's value.
 */
public interface SpinChangeListener extends EventListener {
    /** @param event the change */
    void onSpinChanged(SpinChangeEvent event);
}
