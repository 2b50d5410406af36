package com.tf.cvcalc.base.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.tf.calc.doc.CalcSheet;

/**
 * The book's number format strings; a cell format's number format index points into it. The
 * built-in formats come first, index 0 is "General". {@link #format(Object, String)} shows a value
 * in a format: up to four sections "positive;negative;zero;text", digit placeholders 0 # ?,
 * grouping, decimals, percent, exponent, quoted and escaped literals, and date and time codes.
 */
public class NumberFormatTable {
    /** The format that shows values as they are. */
    public static final String GENERAL = "General";
    private static final String[] BUILT_IN = {GENERAL, "0", "0.00", "#,##0", "#,##0.00", "$#,##0_);($#,##0)",
        "$#,##0.00_);($#,##0.00)", "0%", "0.00%", "0.00E+00", "m/d/yyyy", "d-mmm-yy", "d-mmm", "mmm-yy",
        "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yyyy h:mm", "@"};
    private static final LocalDateTime DAY_ZERO = LocalDateTime.of(1899, 12, 30, 0, 0);
    private final List<String> formats = new ArrayList<>(Arrays.asList(BUILT_IN));

    /**
     * Finds a format string, or adds it.
     * @param format the format string
     * @return its index
     */
    public int getIndex(String format) {
        int i = formats.indexOf(format);
        if (i < 0) {
            formats.add(format);
            i = formats.size() - 1;
        }
        return i;
    }

    /**
     * @param index a number format index
     * @return its format string; "General" for an index outside the table
     */
    public String getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : GENERAL;
    }

    /**
     * @param index a number format index
     * @return its kind, {@link FormatTypes#NUMBER}, DATE or DATE_TIME
     */
    public int getFormatType(int index) {
        return FormatTypes.typeOf(getFormat(index));
    }

    /** @return the number of format strings */
    public int size() {
        return formats.size();
    }

    /**
     * Throws when a format string cannot be read: empty, unbalanced quotes or brackets, more than
     * four sections, or a number section Java cannot lay out.
     * @param format the format string
     */
    public static void check(String format) {
        if (format == null || format.trim().isEmpty() || split(format).size() > 4) {
            throw new IllegalArgumentException("Invalid format: " + format);
        }
        format(1.5, format);
        format(-1.5, format);
        format(0.0, format);
        format("a", format);
    }

    /**
     * Shows a value in a format.
     * @param value  a Double, String, Boolean or error value
     * @param format the format string
     * @return the text
     */
    public static String format(Object value, String format) {
        List<String> sections = split(format);
        if (!(value instanceof Double)) {
            if (value instanceof String) {
                String s = sections.size() == 4 ? sections.get(3)
                        : sections.size() == 1 && sections.get(0).contains("@") ? sections.get(0) : null;
                if (s != null) {
                    return literal(stripBrackets(s)).replace("\u0000", (String) value);
                }
            }
            return CalcSheet.formatValue(value);
        }
        double d = (Double) value;
        String section = sections.get(0);
        boolean sign = d < 0;
        if (d < 0 && sections.size() >= 2 && !sections.get(1).isEmpty()) {
            section = sections.get(1);
            sign = false;
            d = -d;
        } else if (d == 0 && sections.size() >= 3) {
            section = sections.get(2);
        } else if (d < 0) {
            d = -d;
        }
        section = stripBrackets(section);
        String text;
        if (section.trim().equalsIgnoreCase(GENERAL)) {
            text = CalcSheet.formatValue(d);
        } else if (isDate(section)) {
            text = formatDate(d, section);
        } else {
            text = formatNumber(d, section);
        }
        return sign && !text.matches("[^1-9]*") ? "-" + text : text;
    }

    /** Splits a format string at the semicolons outside quotes. */
    private static List<String> split(String format) {
        List<String> sections = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '\\' && !quoted && i + 1 < format.length()) {
                cur.append(c);
                c = format.charAt(++i);
            } else if (c == ';' && !quoted) {
                sections.add(cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        if (quoted) {
            throw new IllegalArgumentException("Unbalanced quote: " + format);
        }
        sections.add(cur.toString());
        return sections;
    }

    /** Drops colour and condition codes such as [Red]. */
    private static String stripBrackets(String section) {
        StringBuilder b = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '[' && !quoted) {
                int end = section.indexOf(']', i);
                if (end < 0) {
                    throw new IllegalArgumentException("Unbalanced bracket: " + section);
                }
                i = end;
                continue;
            }
            b.append(c);
        }
        return b.toString();
    }

    /** The text of a section of literals; "@" becomes the NUL character. */
    private static String literal(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                int end = s.indexOf('"', i + 1);
                b.append(s, i + 1, end);
                i = end;
            } else if ((c == '\\' || c == '_') && i + 1 < s.length()) {
                b.append(c == '_' ? ' ' : s.charAt(i + 1));
                i++;
            } else if (c == '*' && i + 1 < s.length()) {
                i++;
            } else {
                b.append(c == '@' ? '\u0000' : c);
            }
        }
        return b.toString();
    }

    private static String formatNumber(double d, String section) {
        StringBuilder pattern = new StringBuilder();
        boolean digits = false;
        boolean plusExponent = false;
        for (int i = 0; i < section.length(); i++) {
            char c = section.charAt(i);
            if (c == '0' || c == '#' || c == '?') {
                pattern.append(c == '?' ? '#' : c);
                digits = true;
            } else if ((c == '.' || c == ',') && digits || c == '.' && i + 1 < section.length() && "0#?".indexOf(section.charAt(i + 1)) >= 0) {
                pattern.append(c);
                digits = true;
            } else if (c == '%') {
                pattern.append(c);
            } else if ((c == 'E' || c == 'e') && digits && i + 1 < section.length() && "+-".indexOf(section.charAt(i + 1)) >= 0) {
                plusExponent = section.charAt(++i) == '+';
                pattern.append('E');
            } else if (c == '"') {
                int end = section.indexOf('"', i + 1);
                appendLiteral(pattern, section.substring(i + 1, end));
                i = end;
            } else if ((c == '\\' || c == '_' || c == '*') && i + 1 < section.length()) {
                appendLiteral(pattern, c == '*' ? "" : c == '_' ? " " : String.valueOf(section.charAt(i + 1)));
                i++;
            } else {
                appendLiteral(pattern, String.valueOf(c));
            }
        }
        if (!digits) {
            return literal(section);
        }
        DecimalFormat f = new DecimalFormat(pattern.toString().replace('\u0001', '\''), NumberSeparatorFormat.getSymbols());
        f.setRoundingMode(RoundingMode.HALF_UP);
        String text = f.format(d);
        return plusExponent ? text.replaceFirst("E(?!-)", "E+") : text;
    }

    private static void appendLiteral(StringBuilder pattern, String text) {
        if (!text.isEmpty()) {
            boolean open = pattern.length() > 0 && pattern.charAt(pattern.length() - 1) == '\u0001';
            if (open) {
                pattern.setLength(pattern.length() - 1);
            } else {
                pattern.append('\'');
            }
            pattern.append(text.replace("'", "''")).append('\u0001');
        }
    }

    /**
     * @param section a number format section
     * @return true if it shows a date or time
     */
    public static boolean isDate(String section) {
        String s = literalFree(section).toLowerCase();
        return s.matches(".*[ydhs].*") || s.matches(".*m.*") && !s.matches(".*[0#?].*");
    }

    /** The section without its quoted and escaped literals. */
    private static String literalFree(String section) {
        return section.replaceAll("\"[^\"]*\"", "").replaceAll("[\\\\_*].", "");
    }

    private static String formatDate(double serial, String section) {
        LocalDateTime t = DAY_ZERO.plusSeconds(Math.round(serial * 86400));
        String lower = section.toLowerCase();
        boolean ampm = lower.contains("am/pm") || lower.contains("a/p");
        StringBuilder b = new StringBuilder();
        char lastDatePart = 0;
        for (int i = 0; i < section.length(); i++) {
            char c = lower.charAt(i);
            int n = 1;
            while (i + n < section.length() && lower.charAt(i + n) == c && "ymdhs".indexOf(c) >= 0) {
                n++;
            }
            if (c == 'y') {
                b.append(n > 2 ? String.format("%04d", t.getYear()) : String.format("%02d", t.getYear() % 100));
            } else if (c == 'm' && n <= 2 && (lastDatePart == 'h' || nextDatePart(lower, i + n) == 's')) {
                b.append(pad(t.getMinute(), n));
            } else if (c == 'm') {
                b.append(n <= 2 ? pad(t.getMonthValue(), n) : n == 3 ? t.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)
                        : n == 4 ? t.getMonth().getDisplayName(TextStyle.FULL, Locale.US)
                        : t.getMonth().getDisplayName(TextStyle.NARROW, Locale.US));
            } else if (c == 'd') {
                b.append(n <= 2 ? pad(t.getDayOfMonth(), n) : t.getDayOfWeek().getDisplayName(n == 3 ? TextStyle.SHORT : TextStyle.FULL, Locale.US));
            } else if (c == 'h') {
                int h = ampm ? (t.getHour() + 11) % 12 + 1 : t.getHour();
                b.append(pad(h, n));
            } else if (c == 's') {
                b.append(pad(t.getSecond(), n));
            } else if (lower.startsWith("am/pm", i)) {
                b.append(t.getHour() < 12 ? "AM" : "PM");
                n = 5;
            } else if (lower.startsWith("a/p", i)) {
                b.append(t.getHour() < 12 ? "A" : "P");
                n = 3;
            } else if (c == '"') {
                n = section.indexOf('"', i + 1) - i + 1;
                b.append(section, i + 1, i + n - 1);
            } else if ((c == '\\' || c == '_') && i + 1 < section.length()) {
                b.append(c == '_' ? ' ' : section.charAt(i + 1));
                n = 2;
            } else {
                b.append(section.charAt(i));
            }
            if ("ymdhs".indexOf(c) >= 0) {
                lastDatePart = c;
            }
            i += n - 1;
        }
        return b.toString();
    }

    private static char nextDatePart(String lower, int from) {
        for (int i = from; i < lower.length(); i++) {
            if ("ymdhs".indexOf(lower.charAt(i)) >= 0) {
                return lower.charAt(i);
            }
        }
        return 0;
    }

    private static String pad(int v, int n) {
        return n >= 2 ? String.format("%02d", v) : String.valueOf(v);
    }
}
