package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellData;

/**
 * Tells whether a block of a sheet lies in one of its pivot tables.
 */
public class RangeChecker {
    private final CalcSheet sheet;

    /** @param sheet the sheet */
    public RangeChecker(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * @param range a block of the sheet
     * @return true if a pivot table's cells reach into it
     */
    public boolean contains(CellData range) {
        return sheet.getPivotTables().overlaps(range);
    }
}
