package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.tf.calc.doc.CalcSheet;

/**
 * The conditional formatting of one sheet: its rules in priority order and the ranges they
 * apply to.
 */
public class ConditionalFormats {
    private final CalcSheet sheet;
    private final List<CellRangeList> regions = new ArrayList<>();
    private final List<CellRule> rules = new ArrayList<>();

    /** @param sheet the sheet whose cells the rules format */
    public ConditionalFormats(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Finds the ranges among those the rules apply to, or adds them.
     * @param reference the ranges
     * @return their index, which a new rule takes as its region
     */
    public int indexOf(CellRangeList reference) {
        for (int i = 0; i < regions.size(); i++) {
            if (Arrays.equals(regions.get(i).getRanges(), reference.getRanges())) {
                return i;
            }
        }
        regions.add(reference.copy());
        return regions.size() - 1;
    }

    /**
     * @param rule a rule
     * @return its position in priority order, or -1
     */
    public int indexOf(CellRule rule) {
        return rules.indexOf(rule);
    }

    /** @return a priority after every rule's */
    public int nextPriority() {
        int p = 0;
        for (CellRule r : rules) {
            p = Math.max(p, r.getPriority() + 1);
        }
        return p;
    }

    /**
     * Adds a rule; one without ranges takes those of its region.
     * @param rule the rule
     * @param sort true to bring the rules into priority order at once
     */
    public void add(CellRule rule, boolean sort) {
        if (rule.getRanges() == null) {
            rule.setRanges(regions.get(rule.getRegion()));
        }
        rules.add(rule);
        if (sort) {
            sort();
        }
    }

    /**
     * @param rule a rule
     * @return true when the rule was there and is removed
     */
    public boolean remove(CellRule rule) {
        return rules.remove(rule);
    }

    /**
     * @param index a position
     * @param rule  the rule that takes it
     */
    public void set(int index, CellRule rule) {
        rules.set(index, rule);
    }

    /** Brings the rules into priority order; rules of equal priority keep theirs. */
    public void sort() {
        rules.sort(Comparator.comparingInt(CellRule::getSortKey));
    }

    /** @return the rules in priority order */
    public List<CellRule> getRules() {
        return rules;
    }

    /**
     * @param row the row
     * @param col the column
     * @return the format index of the first rule that applies to the cell and holds, or -1
     */
    public int getFormatIndex(int row, int col) {
        for (CellRule r : rules) {
            CellData[] ranges = r.getRanges().getRanges();
            for (CellData d : ranges) {
                if (d.contains(row, col)) {
                    if (r.matches(sheet, row, col)) {
                        return ((ConditionalFormatRule) r).getFormatIndex();
                    }
                    break;
                }
            }
        }
        return -1;
    }
}
