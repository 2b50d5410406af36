package com.tf.cvcalc.view;

/**
 * How a book view divides the sheet into panes: the views of this program show one pane, neither split nor frozen.
 */
public class ViewSettings {
    /** @return false: the view is not split */
    public boolean isSplit() {
        return false;
    }

    /** @return false: no rows or columns are frozen */
    public boolean isFrozen() {
        return false;
    }
}
