package com.tf.cvcalc.ctrl.filter.txt;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import com.tf.calc.doc.CalcSheet;

/**
 * How the lines of a text file split into columns: by delimiters with a text qualifier, or at
 * fixed-width column breaks; the format of each column and how numbers are written.
 */
public class ImportOptions {
    private boolean delimited = true;
    private boolean tabDelimiter = true;
    private boolean semicolonDelimiter;
    private boolean commaDelimiter;
    private boolean spaceDelimiter;
    private boolean otherDelimiter;
    private String otherText = "";
    private String textQualifier = "\"";
    private boolean treatConsecutiveAsOne;
    private final List<Integer> columnBreaks = new ArrayList<>();
    private final List<ColumnFormat> columnFormats = new ArrayList<>();
    private String decimalSeparator;
    private String thousandsSeparator;
    private boolean trailingMinus = true;

    /** Creates the options: tab-delimited, qualifier ", every column general. */
    public ImportOptions() {
        for (int i = 0; i < CalcSheet.MAX_COLUMNS; i++) {
            columnFormats.add(new ColumnFormat());
        }
    }

    /** @return true when delimiters split the lines, false for fixed width */
    public boolean isDelimited() {
        return delimited;
    }

    /** @param delimited true when delimiters split the lines, false for fixed width */
    public void setDelimited(boolean delimited) {
        this.delimited = delimited;
    }

    /** @return true when a tab splits fields */
    public boolean isTabDelimiter() {
        return tabDelimiter;
    }

    /** @param on true when a tab splits fields */
    public void setTabDelimiter(boolean on) {
        tabDelimiter = on;
    }

    /** @return true when ";" splits fields */
    public boolean isSemicolonDelimiter() {
        return semicolonDelimiter;
    }

    /** @param on true when ";" splits fields */
    public void setSemicolonDelimiter(boolean on) {
        semicolonDelimiter = on;
    }

    /** @return true when "," splits fields */
    public boolean isCommaDelimiter() {
        return commaDelimiter;
    }

    /** @param on true when "," splits fields */
    public void setCommaDelimiter(boolean on) {
        commaDelimiter = on;
    }

    /** @return true when a space splits fields */
    public boolean isSpaceDelimiter() {
        return spaceDelimiter;
    }

    /** @param on true when a space splits fields */
    public void setSpaceDelimiter(boolean on) {
        spaceDelimiter = on;
    }

    /** @return true when the other delimiter splits fields */
    public boolean isOtherDelimiter() {
        return otherDelimiter;
    }

    /** @param on true when the other delimiter splits fields */
    public void setOtherDelimiter(boolean on) {
        otherDelimiter = on;
    }

    /** @return the other delimiter, one character or empty */
    public String getOtherDelimiter() {
        return otherText;
    }

    /** @param text the other delimiter, one character or empty */
    public void setOtherDelimiter(String text) {
        otherText = text;
    }

    /** @return the character that encloses a field's text, or null for none */
    public String getTextQualifier() {
        return textQualifier;
    }

    /** @param qualifier the character that encloses a field's text, or null for none */
    public void setTextQualifier(String qualifier) {
        textQualifier = qualifier;
    }

    /** @return true when delimiters in a row count as one */
    public boolean isTreatConsecutiveAsOne() {
        return treatConsecutiveAsOne;
    }

    /** @param on true when delimiters in a row count as one */
    public void setTreatConsecutiveAsOne(boolean on) {
        treatConsecutiveAsOne = on;
    }

    /** @param charIndex a fixed-width break: a column starts at this character */
    public void addColumnBreak(int charIndex) {
        columnBreaks.add(charIndex);
    }

    /** @return the fixed-width breaks, in the order they were added */
    public List<Integer> getColumnBreaks() {
        return columnBreaks;
    }

    /** @return the format of each column, one per sheet column */
    public List<ColumnFormat> getColumnFormats() {
        return columnFormats;
    }

    /**
     * @param column a column
     * @param type   0 general, 1 text, 2 date, 3 skipped
     */
    public void setColumnFormat(int column, int type) {
        columnFormats.get(column).setType(type);
    }

    /**
     * @param column a column
     * @param order  the order of a date's parts, 0 MDY to 5 YDM
     */
    public void setDateOrder(int column, int order) {
        columnFormats.get(column).setDateOrder(order);
    }

    /** @return the decimal separator of the file's numbers, or null for the document's */
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    /** @return the thousands separator of the file's numbers, or null for the document's */
    public String getThousandsSeparator() {
        return thousandsSeparator;
    }

    /** @return true when a minus after a number makes it negative */
    public boolean isTrailingMinus() {
        return trailingMinus;
    }

    /**
     * Sets how the file writes its numbers.
     * @param decimal       the decimal separator
     * @param thousands     the thousands separator
     * @param trailingMinus true when a minus after a number makes it negative
     */
    public void applyAdvancedSettings(String decimal, String thousands, boolean trailingMinus) {
        this.decimalSeparator = decimal;
        this.thousandsSeparator = thousands;
        this.trailingMinus = trailingMinus;
    }

    /**
     * Splits a line into its fields. A qualified field keeps its delimiters, and a doubled
     * qualifier inside it stands for one; fixed-width fields lose their surrounding spaces.
     * @param line the line
     * @return its fields
     */
    public String[] split(String line) {
        List<String> fields = new ArrayList<>();
        if (!delimited) {
            int start = 0;
            for (int b : new TreeSet<>(columnBreaks)) {
                if (b > start) {
                    fields.add(line.substring(Math.min(start, line.length()), Math.min(b, line.length())).trim());
                    start = b;
                }
            }
            fields.add(line.substring(Math.min(start, line.length())).trim());
            return fields.toArray(new String[0]);
        }
        char q = textQualifier == null || textQualifier.isEmpty() ? 0 : textQualifier.charAt(0);
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (q != 0 && c == q) {
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == q) {
                    field.append(q);
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (!quoted && isDelimiter(c)) {
                fields.add(field.toString());
                field.setLength(0);
                while (treatConsecutiveAsOne && i + 1 < line.length() && line.charAt(i + 1) == c) {
                    i++;
                }
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }

    private boolean isDelimiter(char c) {
        return tabDelimiter && c == '\t' || semicolonDelimiter && c == ';' || commaDelimiter && c == ','
                || spaceDelimiter && c == ' ' || otherDelimiter && !otherText.isEmpty() && c == otherText.charAt(0);
    }
}
