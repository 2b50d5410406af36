package com.tf.cvcalc.doc;

import java.util.Locale;

/**
 * Settings of a book.
 */
public class BookSettings {
    /** @return the locale numbers are typed in */
    public Locale getLocale() {
        return com.tf.common.i18n.LocaleUtil.getLocale();
    }

    /** @return the locale values are formatted for: number formats use US symbols */
    public Locale getFormatContext() {
        return Locale.US;
    }
}
