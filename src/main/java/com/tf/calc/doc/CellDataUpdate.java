package com.tf.calc.doc;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Map;

import com.tf.cvcalc.base.format.NumberSeparatorFormat;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * A change to the cell values of a whole book, sent to its window as the "cellData" property.
 */
public class CellDataUpdate {
    private final CalcDocument book;

    /** @param book the book changed */
    public CellDataUpdate(CalcDocument book) {
        this.book = book;
    }

    /**
     * Sets precision as displayed; turning it on rounds each number constant of the book, for good,
     * to the value its cell shows, and recalculates the book.
     * @param precision true for precision as displayed
     */
    public void setPrecision(boolean precision) {
        if (!precision) {
            return;
        }
        DecimalFormat shown = new DecimalFormat("#,##0.#", NumberSeparatorFormat.getSymbols());
        for (int s = 0; s < book.getSheetCount(); s++) {
            CalcSheet sheet = book.getSheet(s);
            for (Map.Entry<Long, Cell> e : sheet.getCells().entrySet()) {
                Cell cell = e.getValue();
                if (!cell.isFormula() && cell.getValue() instanceof Double) {
                    String text = sheet.getCellText(CalcSheet.rowOf(e.getKey()), CalcSheet.columnOf(e.getKey())).trim();
                    ParsePosition pos = new ParsePosition(0);
                    Number n = shown.parse(text, pos);
                    if (n != null && (pos.getIndex() == text.length() || text.endsWith("%"))) {
                        cell.setValue(n.doubleValue() / (text.endsWith("%") ? 100 : 1));
                    }
                }
            }
        }
        book.getFormulaEngine().calculate();
    }
}
