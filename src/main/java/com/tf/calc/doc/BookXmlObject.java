package com.tf.calc.doc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.cvcalc.doc.BookSelection;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.IndexRange;
import com.tf.cvcalc.doc.Outline;
import com.tf.cvcalc.doc.formula.FormulaException;

/**
 * Applies the book-wide outline edits: grouping on every selected sheet, and finding the blocks
 * that summary formulas add up for the automatic outline.
 */
public class BookXmlObject {
    /** A block reference such as A1:A3 or $B$2:C4 that names no other sheet. */
    private static final Pattern BLOCK = Pattern.compile(
            "(?<![A-Za-z0-9_!$.'])\\$?[A-Za-z]{1,3}\\$?[0-9]+:\\$?[A-Za-z]{1,3}\\$?[0-9]+");

    private final CalcDocument book;

    /** @param book the book the edits apply to */
    public BookXmlObject(CalcDocument book) {
        this.book = book;
    }

    /**
     * Groups the rows or columns of each selected block on every selected sheet one level deeper.
     * @param sel  the selected blocks
     * @param rows true to group rows, false to group columns
     */
    public void group(BookSelection sel, boolean rows) {
        for (CalcSheet sheet : getSelectedSheets(book)) {
            for (CellData r : sel.getRanges()) {
                sheet.getOutline(rows).addGroup((rows ? r.getFirstRow() : r.getFirstColumn()) + 1,
                        (rows ? r.getLastRow() : r.getLastColumn()) + 1);
            }
        }
    }

    /**
     * @param book a book
     * @return its tab-selected sheets, or its active sheet when none is selected
     */
    public static List<CalcSheet> getSelectedSheets(CalcDocument book) {
        List<CalcSheet> sheets = new ArrayList<>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).isTabSelected()) {
                sheets.add(book.getSheet(i));
            }
        }
        if (sheets.isEmpty()) {
            sheets.add(book.getActiveSheet());
        }
        return sheets;
    }

    /**
     * Finds the blocks that summary formulas add up: a block in the formula's own column that ends
     * just above it (or starts just below it when summary rows are above), or in its own row just
     * left of it (right of it when summary columns are left). Blocks already grouped are left out.
     * @param sheet the sheet
     * @param rows  true for row blocks, false for column blocks
     * @return the blocks whose rows or columns the automatic outline groups
     */
    public CellData[] findSummaryRanges(CalcSheet sheet, boolean rows) {
        List<CellData> found = new ArrayList<>();
        Outline outline = sheet.getOutline(rows);
        for (Map.Entry<Long, Cell> e : sheet.getCells().entrySet()) {
            if (!e.getValue().isFormula()) {
                continue;
            }
            int row = CalcSheet.rowOf(e.getKey());
            int col = CalcSheet.columnOf(e.getKey());
            Matcher m = BLOCK.matcher(e.getValue().getFormula());
            while (m.find()) {
                CellData r;
                try {
                    r = book.getFormulaEngine().parseReference(m.group()).range;
                } catch (FormulaException ex) {
                    continue;
                }
                boolean summary = rows
                        ? r.getColumnCount() == 1 && r.getFirstColumn() == col
                            && (sheet.isRowBelow() ? r.getLastRow() == row - 1 : r.getFirstRow() == row + 1)
                        : r.getRowCount() == 1 && r.getFirstRow() == row
                            && (sheet.isColumnToRight() ? r.getLastColumn() == col - 1 : r.getFirstColumn() == col + 1);
                int start = (rows ? r.getFirstRow() : r.getFirstColumn()) + 1;
                int end = (rows ? r.getLastRow() : r.getLastColumn()) + 1;
                if (summary && !isGrouped(outline, start, end) && !isListed(found, r, rows)) {
                    found.add(r);
                }
            }
        }
        return found.toArray(new CellData[0]);
    }

    private static boolean isGrouped(Outline outline, int start, int end) {
        for (IndexRange g : outline.getRanges()) {
            if (g.getStart() == start && g.getEnd() == end) {
                return true;
            }
        }
        return false;
    }

    private static boolean isListed(List<CellData> found, CellData r, boolean rows) {
        for (CellData f : found) {
            if (rows ? f.getFirstRow() == r.getFirstRow() && f.getLastRow() == r.getLastRow()
                    : f.getFirstColumn() == r.getFirstColumn() && f.getLastColumn() == r.getLastColumn()) {
                return true;
            }
        }
        return false;
    }
}
