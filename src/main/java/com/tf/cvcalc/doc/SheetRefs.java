package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * Sheet references of areas: a reference stands for its sheet.
 */
public final class SheetRefs {
    private SheetRefs() {
    }

    /**
     * @param sheet a sheet
     * @return the reference to it
     */
    public static CalcSheet forSheet(CalcSheet sheet) {
        return sheet;
    }
}
