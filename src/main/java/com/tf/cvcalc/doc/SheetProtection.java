package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * The protection of one sheet: whether it is protected, the actions still allowed (option flags),
 * the password's hash and the ranges that stay editable.
 */
public class SheetProtection {
    private boolean sheetProtected;
    /** Selecting locked (1024) and unlocked (16384) cells is allowed until told otherwise. */
    private int options = 1024 | 16384;
    private String passwordHash;
    private boolean hasPassword;
    private short enableSelection;
    private final RangeList ranges = new RangeList();

    /** @return true while the sheet is protected */
    public boolean isProtected() {
        return sheetProtected;
    }

    /** @param sheetProtected true to protect the sheet */
    public void setProtected(boolean sheetProtected) {
        this.sheetProtected = sheetProtected;
    }

    /**
     * @param flag an option flag, such as 2048 for sorting
     * @return true when the flag is set
     */
    public boolean hasOption(int flag) {
        return (options & flag) != 0;
    }

    /** @param options the sum of the allowed actions' flags */
    public void setOptions(int options) {
        this.options = options;
    }

    /**
     * @param hashText    the password's hash as decimal text
     * @param hasPassword false when no password was given
     */
    public void setPassword(String hashText, boolean hasPassword) {
        this.passwordHash = hashText;
        this.hasPassword = hasPassword;
    }

    /** @param enableSelection 0 any cell, 1 unlocked cells only, -4142 no cell may be selected */
    public void setEnableSelection(short enableSelection) {
        this.enableSelection = enableSelection;
    }

    /** @return the ranges that stay editable on the protected sheet */
    public RangeList getRanges() {
        return ranges;
    }

    /** The ranges that stay editable on a protected sheet. */
    public static class RangeList extends ArrayList<ProtectionRange> {
        /**
         * @param row the row
         * @param col the column
         * @return the first range holding the cell, or null
         */
        public ProtectionRange findRange(int row, int col) {
            for (ProtectionRange r : this) {
                if (r.contains(row, col)) {
                    return r;
                }
            }
            return null;
        }
    }
}
