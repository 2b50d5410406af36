package com.tf.cvcalc.base.format;

/**
 * A part of the Format Cells dialog whose values change the cell formats.
 */
public interface FormatCellsChangeListener {
}
