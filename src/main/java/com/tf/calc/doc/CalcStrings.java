package com.tf.calc.doc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.tf.common.i18n.LocaleUtil;

/**
 * The application's string table (ID_* keys).
 */
public final class CalcStrings {
    private static final String BUNDLE = "com.tf.calc.doc.resources.CalcStrings";

    private CalcStrings() {
    }

    /**
     * @param key a key of the table
     * @return its text, or the key itself when the table lacks it
     */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE, LocaleUtil.getLocale()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** @return the captions of Find and Replace: the Replace title, By Rows, By Columns, the Find title */
    public static String[] getFindReplaceCaptions() {
        return new String[] {getString("ID_TOOLTIPS_REPLACE"), getString("ID_SEARCH_BY_ROWS"), getString("ID_SEARCH_BY_COLUMNS"),
            getString("ID_TOOLTIPS_FIND")};
    }

    /** @return the captions of Insert Function's categories: Most Recently Used, All, then the registry's categories */
    public static String[] getFunctionCategories() {
        String[] keys = {"ID_FUNCTION_CATEGORY_RECENT", "ID_FUNCTION_CATEGORY_ALL", "ID_FUNCTION_CATEGORY_MATH",
            "ID_FUNCTION_CATEGORY_STATISTICAL", "ID_FUNCTION_CATEGORY_LOOKUP", "ID_FUNCTION_CATEGORY_LOGICAL"};
        String[] captions = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            captions[i] = getString(keys[i]);
        }
        return captions;
    }

    /** @return the field codes of headers and footers: page, pages, date, time, file, sheet */
    public static String[] getHeaderFooterTokens() {
        return new String[] {"&[Page]", "&[Pages]", "&[Date]", "&[Time]", "&[File]", "&[Tab]"};
    }
}
