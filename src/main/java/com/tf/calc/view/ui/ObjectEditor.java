package com.tf.calc.view.ui;

/**
 * The controller of the drawing objects of a window. Charts, the only objects, are moved with the
 * mouse and have no text edited in place, so it holds no state of its own.
 */
public final class ObjectEditor {
    /** The editor in use. */
    public static final ObjectEditor current = new ObjectEditor();

    private ObjectEditor() {
    }

    /** Ends the in-place editing of an object's text; no object is edited in place here. */
    public void stopEditing() {
    }

    /** @param active false to leave the object mode; the grid always takes the mouse here */
    public void setActive(boolean active) {
    }
}
