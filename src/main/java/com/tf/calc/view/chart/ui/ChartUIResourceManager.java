package com.tf.calc.view.chart.ui;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;

/**
 * The strings of the chart dialogs, by number.
 */
public final class ChartUIResourceManager {
    /** The bundle of the chart dialogs' strings and layouts. */
    public static final String BUNDLE = "com.tf.calc.view.chart.ui.resources.ChartUIResource";

    private ChartUIResourceManager() {
    }

    /**
     * @param index a title number
     * @return the title
     */
    public static String getTitle(int index) {
        return getBundle().getString("IDS_CHART_TITLE_" + index);
    }

    /**
     * @param index a string number
     * @return the string
     */
    public static String getString(int index) {
        return getBundle().getString("IDS_CHART_STRING_" + index);
    }

    private static StringResource getBundle() {
        return StringResource.getBundle(BUNDLE, LocaleUtil.getLocale(), ChartUIResourceManager.class.getClassLoader());
    }
}
