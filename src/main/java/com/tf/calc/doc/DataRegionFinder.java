package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Finds the data region around a selection: the block that grows from the selection's current
 * range while a value touches its edge, corners included.
 */
public class DataRegionFinder {
    private CalcSheet sheet;

    /** @param sheet the sheet searched */
    public void setSheet(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * @param selection the selection
     * @return the data region around its current range, or null when the region holds no value
     */
    public CellData findRegion(CellSelection selection) {
        CellData region = selection.getCurrentRange().copy();
        boolean grown = true;
        boolean found = false;
        while (grown) {
            grown = false;
            for (Long k : sheet.getCells().keySet()) {
                int r = CalcSheet.rowOf(k);
                int c = CalcSheet.columnOf(k);
                if (sheet.getValue(r, c) == null || r < region.getFirstRow() - 1 || r > region.getLastRow() + 1
                        || c < region.getFirstColumn() - 1 || c > region.getLastColumn() + 1) {
                    continue;
                }
                found = true;
                if (!region.contains(r, c)) {
                    region.set(Math.min(r, region.getFirstRow()), Math.min(c, region.getFirstColumn()),
                            Math.max(r, region.getLastRow()), Math.max(c, region.getLastColumn()));
                    grown = true;
                }
            }
        }
        return found ? region : null;
    }
}
