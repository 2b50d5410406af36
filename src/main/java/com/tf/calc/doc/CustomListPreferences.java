package com.tf.calc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's custom lists, each one text with its entries separated by commas.
 */
public final class CustomListPreferences {
    private static final List<String> LISTS = new ArrayList<>();

    private CustomListPreferences() {
    }

    /** @return the lists, in the order they were added */
    public static String[] getLists() {
        return LISTS.toArray(new String[0]);
    }

    /** Removes every list. */
    public static void clearLists() {
        LISTS.clear();
    }

    /** @param list a list, its entries separated by commas */
    public static void addList(String list) {
        LISTS.add(list);
    }
}
