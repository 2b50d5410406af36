package com.tf.cvcalc.doc;

/**
 * What sets a sheet's {@link SheetProtection}: the Protect Sheet dialog.
 */
public interface SheetProtectionHandler {
}
