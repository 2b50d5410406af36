/*
 * Turns the lines of a text file into arrays of cell values. readRows picks the settings and
 * builds one number pattern from the decimal and thousands separators. For each line from the
 * start row it splits the line with those settings and passes each kept field to toValue. toValue
 * makes text, a date through toDate, a number or null, according to the column's format. The whole
 * file is read into memory before the rows are returned.
 */
package com.tf.cvcalc.ctrl.filter.txt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.tf.cvcalc.ctrl.filter.ImportFilter;
import com.tf.cvcalc.ctrl.filter.ImportFilterOptions;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.SeparatorSettings;

/**
 * Reads a text file as rows of cell values, split and converted as its settings say.
 */
public class TextImportFilter implements ImportFilter, ImportFilterOptions {
    /** The parts of each date order, 0 MDY to 5 YDM. */
    private static final String[] DATE_ORDERS = {"MDY", "DMY", "YMD", "MYD", "DYM", "YDM"};
    /** Day 0 of the sheet's date numbers. */
    private final CalcDocument book;
    private final TextImportSettings settings;
    private final File file;

    /**
     * @param book     the book the data goes to; its separators are the default for numbers
     * @param settings how to read the file
     * @param file     the file
     */
    public TextImportFilter(CalcDocument book, TextImportSettings settings, File file) {
        this.book = book;
        this.settings = settings;
        this.file = file;
    }

    /**
     * Reads the file from the settings' start row; skipped columns are left out.
     * @param options the settings to read with; other options mean this filter's own
     * @return the rows
     */
    @Override
    public List<Object[]> readRows(ImportFilterOptions options) throws IOException {
        // A null argument also fails instanceof and falls back to the settings given at
        // construction.
        TextImportSettings s = options instanceof TextImportSettings ? (TextImportSettings) options : settings;
        SeparatorSettings doc = book.getSeparatorSettings();
        String decimal = s.getDecimalSeparator() != null ? s.getDecimalSeparator() : "" + doc.getDecimalSeparator();
        String thousands = s.getThousandsSeparator() != null ? s.getThousandsSeparator() : "" + doc.getThousandsSeparator();
        // With "," and "." the pattern accepts "1,234.5" and ".5" but not "12,34", since a grouped
        // part must be one to three digits followed by groups of exactly three.
        Pattern number = Pattern.compile("[+-]?(\\d{1,3}(" + Pattern.quote(thousands) + "\\d{3})+|\\d*)("
                + Pattern.quote(decimal) + "\\d*)?([eE][+-]?\\d+)?");
        List<Object[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), s.getEncoding()))) {
            String line;
            // n counts every line from 1, skipped ones included, so it compares directly with the
            // start row.
            for (int n = 1; (line = in.readLine()) != null; n++) {
                // The byte order mark is removed only from the first line, and before the
                // start-row test.
                if (n == 1 && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (n < s.getStartRow()) {
                    continue;
                }
                String[] fields = s.split(line);
                List<Object> row = new ArrayList<>();
                for (int c = 0; c < fields.length; c++) {
                    // Fields beyond the format list get a new ColumnFormat, whose type 0 is
                    // general.
                    ColumnFormat f = c < s.getColumnFormats().size() ? s.getColumnFormats().get(c) : new ColumnFormat();
                    // Dropping skipped columns shifts the later values left, and rows may differ
                    // in length.
                    if (f.getType() != 3) {
                        row.add(toValue(fields[c], f, number, decimal, thousands, s.isTrailingMinus()));
                    }
                }
                rows.add(row.toArray());
            }
        }
        return rows;
    }

    private static Object toValue(String text, ColumnFormat f, Pattern number, String decimal, String thousands,
            boolean trailingMinus) {
        // An empty field is null in every format, text included; text fields are not trimmed.
        if (text.isEmpty()) {
            return null;
        }
        if (f.getType() == 1) {
            return text;
        }
        if (f.getType() == 2) {
            LocalDate date = toDate(text, f.getDateOrder());
            return date == null ? text : date;
        }
        String t = text.trim();
        // "12-" becomes -12; a lone "-" is left as it is, because of the length test.
        boolean negative = trailingMinus && t.length() > 1 && t.endsWith("-");
        if (negative) {
            t = t.substring(0, t.length() - 1);
        }
        // The pattern also matches "" or "+", so a digit is required separately; failures keep the
        // untrimmed text.
        if (!t.matches(".*\\d.*") || !number.matcher(t).matches()) {
            return text;
        }
        // With decimal "," and thousands ".", "1.234,5" becomes "1234.5" before parsing.
        double v = Double.parseDouble(t.replace(thousands, "").replace(decimal, "."));
        return negative ? -v : v;
    }

    private static LocalDate toDate(String text, int order) {
        // "31/12/99" splits into 31, 12 and 99.
        String[] parts = text.trim().split("[^0-9]+");
        if (parts.length != 3 || order < 0 || order >= DATE_ORDERS.length) {
            return null;
        }
        String o = DATE_ORDERS[order];
        try {
            int y = Integer.parseInt(parts[o.indexOf('Y')]);
            // 0 to 29 become 2000 to 2029 and 30 to 99 become 1930 to 1999, so "99" is 1999.
            if (y < 100) {
                y += y < 30 ? 2000 : 1900;
            }
            return LocalDate.of(y, Integer.parseInt(parts[o.indexOf('M')]), Integer.parseInt(parts[o.indexOf('D')]));
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }
}
