package com.tf.cvcalc.ctrl.filter.txt;

/**
 * How one column of a text file is imported: 0 general, 1 text, 2 date, 3 skipped; a date's
 * order is 0 MDY, 1 DMY, 2 YMD, 3 MYD, 4 DYM, 5 YDM.
 */
public class ColumnFormat {
    private int type;
    private int dateOrder;

    /** @return 0 general, 1 text, 2 date, 3 skipped */
    public int getType() {
        return type;
    }

    /** @param type 0 general, 1 text, 2 date, 3 skipped */
    public void setType(int type) {
        this.type = type;
    }

    /** @return the order of a date's parts, 0 MDY to 5 YDM */
    public int getDateOrder() {
        return dateOrder;
    }

    /** @param dateOrder the order of a date's parts, 0 MDY to 5 YDM */
    public void setDateOrder(int dateOrder) {
        this.dateOrder = dateOrder;
    }
}
