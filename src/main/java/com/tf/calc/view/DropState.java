package com.tf.calc.view;

/**
 * The drop feedback a list shows while a field is dragged over it.
 */
public enum DropState {
    /** No drag is over the list. */
    NONE
}
