package com.tf.calc.doc.event;

import java.util.EventObject;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;

/**
 * A sheet and the block of its cells that an edit changes.
 */
public class RangeEditEvent extends EventObject {
    private final CellData range;

    /** @param sheet the sheet, with its whole used area as the block */
    public RangeEditEvent(CalcSheet sheet) {
        this(sheet, new CellData(0, 0, Math.max(0, sheet.getLastRow()), Math.max(0, sheet.getLastColumn())));
    }

    /**
     * @param sheet the sheet
     * @param range the block that changes
     */
    public RangeEditEvent(CalcSheet sheet, CellData range) {
        super(sheet);
        this.range = range;
    }

    /** @return the block's first row */
    public int getFirstRow() { return range.getFirstRow(); }

    /** @return the block's first column */
    public int getFirstColumn() { return range.getFirstColumn(); }

    /** @return the block's last row */
    public int getLastRow() { return range.getLastRow(); }

    /** @return the block's last column */
    public int getLastColumn() { return range.getLastColumn(); }
}
