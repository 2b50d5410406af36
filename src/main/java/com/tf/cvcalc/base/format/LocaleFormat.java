package com.tf.cvcalc.base.format;

/**
 * Locale names in the form the program's resource files use.
 */
public final class LocaleFormat {
    private LocaleFormat() {
    }

    /**
     * @param localeName a locale name such as "fr-ca" or "fr_CA"
     * @return the name as language in lower case, "_", country in upper case: "fr_CA"
     */
    public static String normalize(String localeName) {
        String[] parts = localeName.replace('-', '_').split("_", 2);
        String name = parts[0].toLowerCase();
        return parts.length > 1 ? name + "_" + parts[1].toUpperCase() : name;
    }
}
