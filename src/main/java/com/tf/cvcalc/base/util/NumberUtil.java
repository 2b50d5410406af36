package com.tf.cvcalc.base.util;

import com.tf.calc.doc.CalcSheet;

/**
 * Number helpers.
 */
public final class NumberUtil {
    private NumberUtil() {
    }

    /**
     * @param d a number
     * @return its text in the general format
     */
    public static String format(double d) {
        return CalcSheet.formatValue(d);
    }
}
