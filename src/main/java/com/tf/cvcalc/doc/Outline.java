package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The outline of one axis of a sheet: the outline level of each row or column, counted from 1.
 * A group is a run of rows or columns whose level is at least the group's level.
 */
public class Outline {
    private final TreeMap<Integer, Integer> levels = new TreeMap<>();

    /**
     * @param index a row or column, counted from 1
     * @return its outline level, 0 when it is in no group
     */
    public int getLevel(int index) {
        return levels.getOrDefault(index, 0);
    }

    /** @return the highest outline level, 0 when there is no group */
    public int getMaxLevel() {
        int max = 0;
        for (int level : levels.values()) {
            max = Math.max(max, level);
        }
        return max;
    }

    /** @return true when there is no group */
    public boolean isEmpty() {
        return levels.isEmpty();
    }

    /**
     * Groups a run: its rows or columns go one level deeper.
     * @param start the first row or column, counted from 1
     * @param end   the last row or column, counted from 1
     */
    public void addGroup(int start, int end) {
        for (int i = start; i <= end; i++) {
            levels.put(i, getLevel(i) + 1);
        }
    }

    /**
     * Ungroups a run: its grouped rows or columns go one level up.
     * @param range the run
     * @return the grouped runs inside it that went up, each with the level it had before
     */
    public List<OutlineRange> removeGroups(OutlineRange range) {
        List<OutlineRange> removed = new ArrayList<>();
        int runStart = -1;
        for (int i = range.getStart(); i <= range.getEnd() + 1; i++) {
            int level = i <= range.getEnd() ? getLevel(i) : 0;
            if (runStart >= 0 && (level == 0 || level != getLevel(runStart))) {
                removed.add(new OutlineRange(runStart, i - 1, (byte) getLevel(runStart)));
                runStart = -1;
            }
            if (runStart < 0 && level > 0) {
                runStart = i;
            }
        }
        for (OutlineRange r : removed) {
            for (int i = r.getStart(); i <= r.getEnd(); i++) {
                if (getLevel(i) > 1) {
                    levels.put(i, getLevel(i) - 1);
                } else {
                    levels.remove(i);
                }
            }
        }
        return removed;
    }

    /**
     * @return the groups, outer levels first: each an {@link OutlineRange} carrying its level
     */
    public IndexRangeList getRanges() {
        IndexRangeList ranges = new IndexRangeList();
        for (int level = 1, max = getMaxLevel(); level <= max; level++) {
            int start = -1;
            int prev = -1;
            for (Map.Entry<Integer, Integer> e : levels.entrySet()) {
                boolean in = e.getValue() >= level;
                if (start >= 0 && (!in || e.getKey() != prev + 1)) {
                    ranges.add(new OutlineRange(start, prev, (byte) level));
                    start = -1;
                }
                if (in && start < 0) {
                    start = e.getKey();
                }
                prev = e.getKey();
            }
            if (start >= 0) {
                ranges.add(new OutlineRange(start, prev, (byte) level));
            }
        }
        return ranges;
    }
}
