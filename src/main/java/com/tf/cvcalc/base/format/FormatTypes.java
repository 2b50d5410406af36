package com.tf.cvcalc.base.format;

/**
 * The kinds of number formats: a format showing a date, a date with a time, or anything else.
 */
public final class FormatTypes {
    /** A format that shows neither date nor time. */
    public static final int NUMBER = 0;
    /** A format that shows a date. */
    public static final int DATE = 1;
    /** A format that shows a date and a time. */
    public static final int DATE_TIME = 2;

    private FormatTypes() {
    }

    /**
     * @param format a number format string
     * @return its kind: days, months or years (outside quotes) make a date, with hours a date and time
     */
    public static int typeOf(String format) {
        String f = format.replaceAll("\"[^\"]*\"", "").replaceAll("\\[[^\\]]*\\]", "").toLowerCase();
        boolean date = f.contains("d") || f.contains("y") || f.matches(".*m{3,}.*")
                || f.contains("m") && !f.contains("h") && !f.contains("s");
        return !date ? NUMBER : f.contains("h") ? DATE_TIME : DATE;
    }

    /** @param type a format kind @return true for a date */
    public static boolean isDate(int type) {
        return type == DATE;
    }

    /** @param type a format kind @return true for a date with a time */
    public static boolean isDateTime(int type) {
        return type == DATE_TIME;
    }
}
