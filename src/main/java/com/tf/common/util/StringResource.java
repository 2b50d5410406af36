package com.tf.common.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of one bundle, such as a dialog's.
 */
public class StringResource {
    private final ResourceBundle bundle;

    private StringResource(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Loads a bundle.
     * @param name   the bundle's name, such as "com.tf.calc.doc.resources.dlg.CalcDialogResource"
     * @param locale the locale
     * @param loader the class loader that finds it
     * @return its strings
     */
    public static StringResource getBundle(String name, Locale locale, ClassLoader loader) {
        return new StringResource(ResourceBundle.getBundle(name, locale, loader));
    }

    /**
     * @param key a key of the bundle
     * @return its text, or the key itself when the bundle lacks it
     */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
