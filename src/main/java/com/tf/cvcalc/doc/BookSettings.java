package com.tf.cvcalc.doc;

import java.util.Locale;

import com.tf.common.i18n.LocaleUtil;

/**
 * Settings of a book.
 */
public class BookSettings {
    /** @return the locale typed numbers are read in: the program's */
    public Locale getLocale() {
        return LocaleUtil.getLocale();
    }
}
