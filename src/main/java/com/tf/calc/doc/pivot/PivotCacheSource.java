package com.tf.calc.doc.pivot;

import java.util.Objects;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;

/**
 * Where a pivot cache reads its data: a block of a sheet whose first row holds the field names.
 */
public class PivotCacheSource {
    private final CalcSheet sheet;
    private final CellData range;

    /**
     * @param sheet the sheet
     * @param range the block, header row included
     */
    public PivotCacheSource(CalcSheet sheet, CellData range) {
        this.sheet = sheet;
        this.range = new CellData(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range.getLastColumn());
    }

    /** @param source a defined name's area, read as a block of its sheet */
    public PivotCacheSource(PivotNameSource source) {
        this(source.getRange().getSheetRef(), source.getRange().getCurrentRange());
    }

    /** @return the sheet the data is on */
    public CalcSheet getSheet() {
        return sheet;
    }

    /** @return the block, header row included */
    public CellData getRange() {
        return range;
    }

    /** Two sources are equal when they read the same block of the same sheet. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PivotCacheSource && ((PivotCacheSource) o).sheet == sheet
                && ((PivotCacheSource) o).range.equals(range);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(sheet), range);
    }
}
