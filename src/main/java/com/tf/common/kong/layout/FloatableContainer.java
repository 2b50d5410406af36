package com.tf.common.kong.layout;

/**
 * The window a floatable component is shown in.
 */
public interface FloatableContainer {
    /** @return true while the window is shown */
    boolean isVisible();
}
