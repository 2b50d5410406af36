package com.tf.calc.view.undo;

/**
 * Gathers the undoable changes of drawing objects between {@link #begin()} and {@link #commit()}.
 */
public class CommonUndoBuffer {
    private boolean active;

    /** Starts gathering. */
    public void begin() {
        active = true;
    }

    /** @param active false to stop gathering before the commit */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Ends gathering. */
    public void commit() {
        active = false;
    }
}
