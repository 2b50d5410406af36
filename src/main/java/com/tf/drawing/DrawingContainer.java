package com.tf.drawing;

/**
 * What holds the drawing objects of a window.
 */
public interface DrawingContainer {
    /** @return the undo buffer of the drawing objects, or null when there is none */
    Object getUndoBuffer();
}
