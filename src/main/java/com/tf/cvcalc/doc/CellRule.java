package com.tf.cvcalc.doc;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * A rule of a sheet's conditional formatting: the ranges it applies to, its priority (the lower,
 * the earlier it is tried) and whether the rules after it are skipped when it holds.
 */
public abstract class CellRule {
    /** A quoted string, or a cell reference with the "$" signs of its column and row. */
    private static final Pattern REFERENCE =
            Pattern.compile("\"[^\"]*\"|(?<![\\w$.!])(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)(?![\\w(!])");

    private final int type;
    private final int region;
    private int priority;
    private boolean stopIfTrue;
    private CellRangeList ranges;

    /**
     * @param type   0 for a cell value rule, 1 for a formula rule
     * @param region the index of its ranges in the sheet's {@link ConditionalFormats}, or -1
     */
    protected CellRule(int type, int region) {
        this.type = type;
        this.region = region;
    }

    /** @return 0 for a cell value rule, 1 for a formula rule */
    public int getType() {
        return type;
    }

    /** @return the index of the rule's ranges in the sheet's conditional formats, or -1 */
    public int getRegion() {
        return region;
    }

    /** @return true when the rule carries a cell format */
    public boolean isFormatRule() {
        return false;
    }

    /** @return the priority: rules are tried from the lowest */
    public int getPriority() {
        return priority;
    }

    /** @param priority the priority: rules are tried from the lowest */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** @return the key the rules of a sheet are sorted by: the priority */
    public int getSortKey() {
        return priority;
    }

    /** @return true when the rules after this one are skipped where it holds */
    public boolean isStopIfTrue() {
        return stopIfTrue;
    }

    /** @param stop true to skip the rules after this one where it holds */
    public void setStopIfTrue(boolean stop) {
        stopIfTrue = stop;
    }

    /** @return the ranges the rule applies to, or null before it is added to a sheet */
    public CellRangeList getRanges() {
        return ranges;
    }

    /** @param ranges the ranges the rule applies to */
    public void setRanges(CellRangeList ranges) {
        this.ranges = ranges;
    }

    /**
     * @param sheet the sheet of the cell
     * @param row   the row
     * @param col   the column
     * @return true when the rule holds for the cell
     */
    public abstract boolean matches(CalcSheet sheet, int row, int col);

    /**
     * Evaluates a formula of the rule for a cell: its relative references, written for the top
     * left cell of the rule's ranges, move with the cell.
     * @param sheet   the sheet
     * @param formula the formula's tokens
     * @param row     the row of the cell
     * @param col     the column of the cell
     * @return the value
     */
    protected Object evaluate(CalcSheet sheet, byte[] formula, int row, int col) {
        CellData anchor = ranges.get(0);
        int dRow = row - anchor.getFirstRow();
        int dCol = col - anchor.getFirstColumn();
        Matcher m = REFERENCE.matcher(new String(formula, StandardCharsets.UTF_8));
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String ref = m.group();
            if (m.group(2) != null) {
                int c = 0;
                for (char ch : m.group(2).toUpperCase().toCharArray()) {
                    c = c * 26 + ch - 'A' + 1;
                }
                c = m.group(1).isEmpty() ? Math.max(1, c + dCol) : c;
                int r = Integer.parseInt(m.group(4)) + (m.group(3).isEmpty() ? dRow : 0);
                ref = m.group(1) + FormulaEngine.columnName(c - 1) + m.group(3) + Math.max(1, r);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(ref));
        }
        m.appendTail(b);
        return sheet.getBook().getFormulaEngine().evaluate(b.toString(), sheet.getIndex());
    }
}
