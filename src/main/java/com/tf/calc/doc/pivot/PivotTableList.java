package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;

/**
 * The pivot tables shown on one sheet.
 */
public class PivotTableList {
    private final CalcSheet sheet;
    private final List<PivotFieldContainer> tables = new ArrayList<>();

    /** @param sheet the sheet */
    public PivotTableList(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Adds a table and writes it into the sheet.
     * @param table the table
     */
    public void add(PivotFieldContainer table) {
        tables.add(table);
        table.update();
    }

    /**
     * Removes a table, clears its cells and recalculates the book.
     * @param table the table
     */
    public void remove(PivotFieldContainer table) {
        tables.remove(table);
        table.getLayout().clear();
        sheet.getBook().recalc();
    }

    /** @return the tables of the sheet */
    public List<PivotFieldContainer> getAll() {
        return tables;
    }

    /**
     * @param range a block of this sheet
     * @return true if a table's cells reach into the block
     */
    public boolean overlaps(CellData range) {
        return findInRange(range) != null;
    }

    /**
     * @param range a block of this sheet
     * @return the tables whose cells reach into the block, or null when none does
     */
    public List<PivotFieldContainer> findInRange(CellData range) {
        List<PivotFieldContainer> found = new ArrayList<>();
        for (PivotFieldContainer t : tables) {
            CellData r = t.getLayout().getRange();
            if (r.getFirstRow() <= range.getLastRow() && range.getFirstRow() <= r.getLastRow()
                    && r.getFirstColumn() <= range.getLastColumn() && range.getFirstColumn() <= r.getLastColumn()) {
                found.add(t);
            }
        }
        return found.isEmpty() ? null : found;
    }

    /**
     * @param source a block of this sheet that a table is to be made from
     * @return true if a cell of its first row, the field names, is empty
     */
    public boolean hasInvalidFieldName(CellData source) {
        for (int c = source.getFirstColumn(); c <= source.getLastColumn(); c++) {
            if (sheet.getCellText(source.getFirstRow(), c).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
