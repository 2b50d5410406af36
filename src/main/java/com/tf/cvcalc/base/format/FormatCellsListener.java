package com.tf.cvcalc.base.format;

/**
 * A part of the Format Cells dialog that shows the cell formats.
 */
public interface FormatCellsListener {
}
