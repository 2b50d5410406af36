package com.tf.cvcalc.ctrl.filter.txt;

import com.tf.cvcalc.ctrl.filter.ImportFilterOptions;

/**
 * The settings of one text import: the columns as {@link ImportOptions} says, plus the file's
 * encoding and the first line imported.
 */
public class TextImportSettings extends ImportOptions implements ImportFilterOptions {
    private String encoding = "UTF-8";
    private int startRow = 1;

    /** @return the name of the file's charset */
    public String getEncoding() {
        return encoding;
    }

    /** @param encoding the name of the file's charset */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /** @return the first line imported, from 1 */
    public int getStartRow() {
        return startRow;
    }

    /** @param startRow the first line imported, from 1 */
    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
