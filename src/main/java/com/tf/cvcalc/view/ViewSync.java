package com.tf.cvcalc.view;

/**
 * Brings a book view in line with its model after the sheets changed.
 */
public final class ViewSync {
    private final BookView target;

    /** @param target the view this context belongs to */
    public ViewSync(BookView target) {
        this.target = target;
    }

    /** @return the view this context belongs to */
    public BookView getTarget() {
        return target;
    }

    /**
     * Lays the view out anew and repaints it.
     * @param view the view
     */
    public static void sync(BookView view) {
        view.revalidate();
        view.updateView();
    }
}
