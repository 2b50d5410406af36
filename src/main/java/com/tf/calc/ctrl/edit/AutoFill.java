package com.tf.calc.ctrl.edit;

/**
 * AutoFill and its lists: the built-in lists (days, months) and the user's own lists. Each list is
 * one text, its entries separated by commas. Sort orders and fills read the lists here.
 */
public class AutoFill {
    /** The built-in lists. */
    private static final String[] DEFAULT_LISTS = {
        "Sun,Mon,Tue,Wed,Thu,Fri,Sat",
        "Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday",
        "Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec",
        "January,February,March,April,May,June,July,August,September,October,November,December",
    };

    /** The user's lists, shared by every window. */
    private static String[] userLists = new String[0];

    /** @return the built-in lists */
    public String[] getDefaultLists() {
        return DEFAULT_LISTS.clone();
    }

    /** @return the user's lists */
    public String[] getUserLists() {
        return userLists.clone();
    }

    /** @param lists the user's lists; null for none */
    public void setUserLists(String[] lists) {
        userLists = lists == null ? new String[0] : lists.clone();
    }
}
