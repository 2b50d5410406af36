package com.tf.calc.ctrl.pivot;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.cvcalc.doc.CellData;

/**
 * Moves a pivot table to another place of its book.
 */
public class PivotMoveController {
    private final PivotFieldContainer pivot;

    /** @param pivot the table */
    public PivotMoveController(PivotFieldContainer pivot) {
        this.pivot = pivot;
    }

    /** @return the table */
    public PivotFieldContainer getPivotTable() {
        return pivot;
    }

    /**
     * Clears the table's cells and writes it at its new place.
     * @param src       the sheet it is on
     * @param srcRange  its top-left cell there
     * @param dest      the sheet to move it to
     * @param destRange its new top-left cell
     */
    public void move(CalcSheet src, CellData srcRange, CalcSheet dest, CellData destRange) {
        pivot.moveTo(dest, destRange);
    }
}
