package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.formula.FormulaEngine;

/**
 * The sheet references of a book's formulas.
 */
public class ExternSheetTable {
    private final CalcDocument book;

    /** @param book the book */
    public ExternSheetTable(CalcDocument book) {
        this.book = book;
    }

    /**
     * @param first the index of the first sheet
     * @param last  the index of the last sheet
     * @return the reference prefix of the sheet span, such as "Sheet2!" or "Sheet1:Sheet3!"
     */
    public String getRef(int first, int last) {
        String name = book.getSheet(first).getSheetName();
        if (last != first) {
            name += ":" + book.getSheet(last).getSheetName();
        }
        return (name.matches("[A-Za-z_][A-Za-z0-9_.:]*") ? name : "'" + name + "'") + "!";
    }

    /**
     * @param sheetIndex the index of a sheet
     * @return the index the book's references name that sheet by: the formulas name sheets by their index
     */
    public int getExternSheetIndex(int sheetIndex) {
        return sheetIndex;
    }
}
