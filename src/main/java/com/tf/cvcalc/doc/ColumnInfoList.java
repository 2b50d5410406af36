package com.tf.cvcalc.doc;

import java.util.TreeMap;

/**
 * The {@link ColumnInfo} of the columns of a sheet that have one, by column index.
 */
public class ColumnInfoList {
    private final TreeMap<Integer, ColumnInfo> infos = new TreeMap<>();

    /** @return the first column that has an info, 0 when none has */
    public int getFirstIndex() {
        return infos.isEmpty() ? 0 : infos.firstKey();
    }

    /** @return the last column that has an info, -1 when none has */
    public int getLastIndex() {
        return infos.isEmpty() ? -1 : infos.lastKey();
    }

    /**
     * @param col the column
     * @return its info, or null
     */
    public ColumnInfo getColumnInfo(int col) {
        return infos.get(col);
    }
}
