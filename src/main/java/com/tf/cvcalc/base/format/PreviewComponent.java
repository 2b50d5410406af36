package com.tf.cvcalc.base.format;

/**
 * A component that previews a format.
 */
public interface PreviewComponent {
    /** Shows no preview. */
    void disablePreview();
}
