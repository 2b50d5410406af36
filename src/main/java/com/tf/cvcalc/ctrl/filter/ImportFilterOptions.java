package com.tf.cvcalc.ctrl.filter;

/**
 * The settings an {@link ImportFilter} reads its file with.
 */
public interface ImportFilterOptions {
}
