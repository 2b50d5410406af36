/*
 * Checks the sort and its helpers on one-sheet documents built in memory, with no window opened.
 * The tests cover the order of value kinds in both directions, a second key, a custom list, the
 * two refusals, the data region search and the fitting of a range to its data, and the numbering
 * of auto-fill lists. Each sort test builds its sheet through column, which also selects the
 * filled cells, and reads the results back through texts.
 */
package com.tf.calc.doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.exception.SortException;
import com.tf.calc.doc.util.SortUtil;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.IndexRange;

/**
 * The rules the sort rests on: value order, keys, custom order, its errors, the data region and the
 * fitting of the range to its data.
 */
public class SortRulesTest {

    /**
     * Puts each value in column A from row 0 down and selects A1 to the last filled row, with A1
     * as the active cell, so that sort works on exactly these cells.
     */
    private static CalcSheet column(String... values) {
        CalcSheet sheet = new CalcDocument(1).getSheet(0);
        for (int r = 0; r < values.length; r++) {
            sheet.setCellInput(r, 0, values[r]);
        }
        sheet.getSelection().setRange(new CellData(0, 0, values.length - 1, 0), 0, 0);
        return sheet;
    }

    /**
     * Joins the texts of the first rows cells of a column with commas. An empty cell adds nothing
     * between its commas, which is why a blank sorted last shows as a trailing comma.
     */
    private static String texts(CalcSheet sheet, int col, int rows) {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < rows; r++) {
            b.append(r > 0 ? "," : "").append(sheet.getCellText(r, col));
        }
        return b.toString();
    }

    @Test
    public void numbersThenTextsThenBooleansAndBlanksLastBothWays() throws Exception {
        // Ascending puts 2 before 10 in numeric order (as text, 10 would come first), then a and
        // b, then TRUE. The blank stays last in both directions, so descending gives TRUE,b,a,10,2
        // followed by the blank.
        CalcSheet sheet = column("b", "10", "TRUE", "", "a", "2");
        sheet.sort(0, true, -1, true, -1, true, true, false, null);
        assertEquals("2,10,a,b,TRUE,", texts(sheet, 0, 6));
        sheet.sort(0, false, -1, true, -1, true, true, false, null);
        assertEquals("TRUE,b,a,10,2,", texts(sheet, 0, 6));
    }

    @Test
    public void secondKeyBreaksTiesAndCustomOrderPutsOthersLast() throws Exception {
        CalcSheet sheet = column("x", "y", "x", "y");
        for (int r = 0; r < 4; r++) {
            sheet.setCellInput(r, 1, String.valueOf(r));
        }
        sheet.getSelection().setRange(new CellData(0, 0, 3, 1), 0, 0);
        // Column A ties rows 0 and 2 (x) and rows 1 and 3 (y). The expected 2,0,3,1 shows column B
        // breaking those ties in descending order.
        sheet.sort(0, true, 1, false, -1, true, true, false, null);
        assertEquals("x,x,y,y", texts(sheet, 0, 4));
        assertEquals("2,0,3,1", texts(sheet, 1, 4));

        CalcSheet days = column("Zed", "wed", "Mon");
        // Mon matches the list's second entry and wed its fourth despite the case, while Zed is
        // not in the list and goes last.
        days.sort(0, true, -1, true, -1, true, true, false, "Sun,Mon,Tue,Wed".split(","));
        assertEquals("Mon,wed,Zed", texts(days, 0, 3));
    }

    @Test
    public void multipleBlocksOrNoValuesAreRefused() throws Exception {
        CalcSheet sheet = column("", "");
        try {
            sheet.sort(0, true, -1, true, -1, true, true, false, null);
            fail();
        } catch (SortException e) {
            assertEquals("NO_LIST", e.getMessage());
        }
        // The column is still empty, yet the message now expected is MULTIPLE_SELECTION, so a
        // second block is refused before the values are looked at.
        sheet.getSelection().addRange(new CellData(5, 5));
        try {
            sheet.sort(0, true, -1, true, -1, true, true, false, null);
            fail();
        } catch (SortException e) {
            assertEquals("MULTIPLE_SELECTION", e.getMessage());
        }
    }

    @Test
    public void regionGrowsThroughCornersAndRangeIsFittedToItsData() {
        CalcSheet sheet = column("", "", "c", "a", "b");
        sheet.setCellInput(5, 1, "x");
        sheet.getSelection().setRange(new CellData(3, 0), 3, 0);
        DataRegionFinder finder = new DataRegionFinder();
        finder.setSheet(sheet);
        // B6 touches the block A3:A5 only at a corner, through A5, yet the expected region A3:B6
        // takes it in; J10 has no data near it, so no region is found.
        assertEquals(new CellData(2, 0, 5, 1), finder.findRegion(sheet.getSelection()));
        sheet.getSelection().setRange(new CellData(9, 9), 9, 9);
        assertNull(finder.findRegion(sheet.getSelection()));

        // With data in rows 2 to 4 of A1:A5, the fitted range is expected to start at row 3 and
        // the row boundary to be 2; c, a, b is out of order, so isSorted is false.
        CellData range = new CellData(0, 0, 4, 0);
        IndexRange[] runs = sheet.getDataLists().getList(range, true).getRanges();
        IndexRange[] fitted = SortUtil.adjustRanges(runs, range, true);
        assertEquals(3, fitted[0].getStart());
        assertFalse(SortUtil.isSorted(runs, range, sheet, fitted, true));
        assertEquals(2, SortUtil.findRowBoundary(range, sheet, fitted));
    }

    @Test
    public void autoFillListIndexesRunThroughBuiltInThenUserLists() {
        // Index 0 names no list, and indexes from 1 run through the built-in lists, the first
        // beginning with Sun. The index just after them is the first user list, and one past the
        // last user list gives null again.
        AutoFill autoFill = new AutoFill();
        autoFill.setUserLists(new String[] {"Alpha,Beta"});
        int builtIn = autoFill.getDefaultLists().length;
        assertNull(MessageUtil.getAutoFillList(autoFill, 0));
        assertEquals("Sun", MessageUtil.getAutoFillList(autoFill, 1)[0]);
        assertArrayEquals(new String[] {"Alpha", "Beta"}, MessageUtil.getAutoFillList(autoFill, builtIn + 1));
        assertNull(MessageUtil.getAutoFillList(autoFill, builtIn + 2));
        autoFill.setUserLists(null);
    }
}
