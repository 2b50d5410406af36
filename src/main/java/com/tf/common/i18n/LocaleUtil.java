package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locale the program runs in.
 */
public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** @return the program's locale */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** @return the program's locale as a name such as "en_US" */
    public static String getLocaleName() {
        return getLocale().toString();
    }
}
