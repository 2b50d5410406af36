package com.tf.common.control;

/**
 * A component that is shown in a window of its own beside a frame, found by its name.
 */
public interface FloatableComponent {
}
