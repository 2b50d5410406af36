package com.tf.cvcalc.ctrl.filter.txt;

import com.tf.cvcalc.doc.CellData;

/**
 * Told where imported data goes before the import runs.
 */
public interface TextImportHandler {

    /**
     * @param newSheet true when the data goes on a new sheet
     * @param target   the top-left cell of an existing sheet, or null for a new sheet
     * @return true to go on with the import
     */
    boolean prepareImport(boolean newSheet, CellData target);
}
