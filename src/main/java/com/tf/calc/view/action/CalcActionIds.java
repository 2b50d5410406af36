package com.tf.calc.view.action;

/**
 * The ids of the menu items that menu handlers look up.
 */
public final class CalcActionIds {
    /** Show Detail of the pivot context menu. */
    public static final String PIVOT_SHOW_DETAIL = "pivot/showDetail";

    private CalcActionIds() {
    }
}
