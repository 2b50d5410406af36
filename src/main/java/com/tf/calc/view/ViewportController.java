package com.tf.calc.view;

/**
 * The scrolled grid of a book view, and whether a drag on it picks references for a dialog.
 */
public class ViewportController {
    private boolean referenceMode;

    /**
     * @param on         true while a dialog picks references on the grid
     * @param firstSheet the first sheet the dialog works on
     * @param lastSheet  the last sheet the dialog works on
     */
    public void setReferenceMode(boolean on, int firstSheet, int lastSheet) {
        referenceMode = on;
    }

    /** @return true while a dialog picks references on the grid */
    public boolean isReferenceMode() {
        return referenceMode;
    }
}
