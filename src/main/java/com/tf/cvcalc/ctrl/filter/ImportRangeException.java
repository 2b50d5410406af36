package com.tf.cvcalc.ctrl.filter;

/**
 * The imported data runs past the sheet's last row or column; the import waits until the user
 * decides to go on with the part that fits.
 */
public class ImportRangeException extends FilterException {
    private final transient Runnable rest;

    /** @param rest imports the part of the data that fits */
    public ImportRangeException(Runnable rest) {
        this.rest = rest;
    }

    /** Imports the part of the data that fits on the sheet. */
    public void continueImport() {
        rest.run();
    }
}
