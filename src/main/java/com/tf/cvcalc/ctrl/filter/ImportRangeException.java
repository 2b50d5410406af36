package com.tf.cvcalc.ctrl.filter;

import com.tf.cvcalc.doc.CellData;

/**
 * The imported data runs past the sheet's last row or column; the import waits until the user
 * decides to go on with the part that fits.
 */
public class ImportRangeException extends FilterException {
    private final transient Runnable rest;
    private final transient CellData range;

    /**
     * @param rest  imports the part of the data that fits
     * @param range the block that part fills
     */
    public ImportRangeException(Runnable rest, CellData range) {
        this.rest = rest;
        this.range = range;
    }

    /**
     * Imports the part of the data that fits on the sheet.
     * @return the block filled
     */
    public CellData continueImport() {
        rest.run();
        return range;
    }
}
