package com.tf.cvcalc.doc;

import java.util.ResourceBundle;

/**
 * The strings shared by the office programs, such as the titles of the file dialogs.
 */
public final class CommonMessages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.tf.cvcalc.doc.resources.CommonMessages");

    private CommonMessages() {
    }

    /**
     * @param key the key
     * @return its text
     */
    public static String getString(String key) {
        return BUNDLE.getString(key);
    }
}
