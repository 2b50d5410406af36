package com.tf.cvcalc.base.format;

/**
 * The thousands grouping of shown numbers; its separator is set through {@link NumberSeparatorFormat}.
 */
public class ThousandsFormat {
}
