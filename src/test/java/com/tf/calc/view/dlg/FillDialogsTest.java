/*
 * Drives the Fill Series, Fill Across Worksheets and Paste Special dialogs through their menu
 * actions on a started program, and also calls AutoFill and FillPasteEdit directly to pin down the
 * fill rules behind them. Each test follows the same steps: it starts the program with
 * CalcTestSupport.start and sets cells and the selection through the helpers below. It then opens
 * a dialog by running a CalcActions entry, sets its controls by id, presses OK and reads the cells
 * back. The helpers wrap each sheet change in CalcTestSupport.onEdt so that it runs on the event
 * thread.
 */
package com.tf.calc.view.dlg;

import static com.tf.calc.CalcTestSupport.column;
import static com.tf.calc.CalcTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.view.edit.FillPasteEdit;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Edit ▸ Fill ▸ Series, Edit ▸ Fill ▸ Across Worksheets and Edit ▸ Paste Special, each opened as
 * the menu does, and the fill rules they rest on.
 */
public class FillDialogsTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail, so CalcTestSupport is closed before the next test
        // calls start again.
        CalcTestSupport.close();
    }

    /**
     * Sets a cell's input text as if typed, on the event thread; the lambda returns null because
     * onEdt takes a task that yields a value.
     */
    private static void input(CalcSheet sheet, int row, int col, String text) throws Exception {
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(row, col, text);
            return null;
        });
    }

    /**
     * Selects the block from r1,c1 to r2,c2, with the active cell at its top-left corner r1,c1.
     */
    private static void select(CalcSheet sheet, int r1, int c1, int r2, int c2) throws Exception {
        CalcTestSupport.onEdt(() -> {
            sheet.getSelection().setRange(new CellData(r1, c1, r2, c2), r1, c1);
            return null;
        });
    }

    /**
     * Marks a radio button or check box found by its control id; setSelected changes the button's
     * state but fires no action event, unlike doClick.
     */
    private static void click(BaseDialog d, String id) throws Exception {
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) d.getControl(id)).setSelected(true);
            return null;
        });
    }

    /**
     * Gives the day count from 30 December 1899, which is the number the sheet holds for a date;
     * for example, 1 January 1900 gives 2.
     */
    private static double date(int y, int m, int d) {
        return LocalDate.of(y, m, d).toEpochDay() - LocalDate.of(1899, 12, 30).toEpochDay();
    }

    @Test
    public void fillSeriesLinearStepTwoThenUndo() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        input(sheet, 0, 0, "1");
        // One filled cell with four empty cells below it, so the series runs down A1:A5 from 1.
        select(sheet, 0, 0, 4, 0);
        CalcTestSupport.run(CalcActions.FILL_SERIES);
        FillSeriesDlg d = CalcTestSupport.find(FillSeriesDlg.class);
        // Columns is picked as the direction; a step of "abc" is refused with a message, and the
        // dialog stays open so the value can be corrected.
        click(d, "IDC_SERIES_COL");
        type(d, "IDC_SERIES_STEPVALUE_TEXT", "abc");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("The step and stop values must be numbers.", CalcTestSupport.closeMessage());
        assertTrue(d.isShowing());
        type(d, "IDC_SERIES_STEPVALUE_TEXT", "2");
        CalcTestSupport.press(d, "IDC_OK");
        // Start 1 with step 2 gives 1, 3, 5, 7, 9.
        assertEquals("1,3,5,7,9", column(sheet, 0, 0, 4));
        // A single undo removes the whole fill and leaves the start cell as typed.
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals("1,,,,", column(sheet, 0, 0, 4));
    }

    @Test
    public void fillSeriesDatesByMonthEndOnTheLastDayOfShorterMonths() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        input(sheet, 0, 0, "2024-01-31");
        select(sheet, 0, 0, 3, 0);
        CalcTestSupport.run(CalcActions.FILL_SERIES);
        FillSeriesDlg d = CalcTestSupport.find(FillSeriesDlg.class);
        // For a date in the start cell, the series type preselected on opening is expected to be
        // 5.
        assertEquals(5, d.getSeriesType());
        // Stepping by month from 31 January keeps the last day of each month: 2024 is a leap year,
        // so February gives the 29th, March the 31st and April the 30th.
        click(d, "IDC_SERIES_MONTH");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(date(2024, 2, 29), sheet.getValue(1, 0));
        assertEquals(date(2024, 3, 31), sheet.getValue(2, 0));
        assertEquals(date(2024, 4, 30), sheet.getValue(3, 0));
        // The filled cells take the start cell's style, checked here on the last of them.
        assertEquals(sheet.getCell(0, 0).getStyleIndex(), sheet.getCell(3, 0).getStyleIndex());
    }

    @Test
    public void fillSeriesAutoFillFillsEachGroupedSheet() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet s1 = view.getBook().getSheet(0);
        CalcSheet s2 = view.getBook().getSheet(1);
        for (CalcSheet s : new CalcSheet[] {s1, s2}) {
            // Sheet 1 starts with Mon and sheet 2 with Jan, and each sheet has its own A1:A3
            // selection.
            input(s, 0, 0, s == s1 ? "Mon" : "Jan");
            select(s, 0, 0, 2, 0);
        }
        CalcTestSupport.onEdt(() -> {
            // Selecting sheet 2's tab groups it with the active sheet 1, so one fill acts on both
            // sheets.
            s2.setTabSelected(true);
            return null;
        });
        CalcTestSupport.run(CalcActions.FILL_SERIES);
        FillSeriesDlg d = CalcTestSupport.find(FillSeriesDlg.class);
        // AutoFill continues each sheet's own list from that sheet's own start cell.
        click(d, "IDC_SERIES_AUTOFILL");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Mon,Tue,Wed", column(s1, 0, 0, 2));
        assertEquals("Jan,Feb,Mar", column(s2, 0, 0, 2));
    }

    @Test
    public void trendStopAndGrowthRules() throws Exception {
        CalcSheet sheet = CalcTestSupport.start().getActiveSheet();
        AutoFill fill = new AutoFill();
        input(sheet, 0, 0, "1");
        input(sheet, 1, 0, "3");
        input(sheet, 2, 0, "4");
        select(sheet, 0, 0, 4, 0);
        // The trend flag fits the least-squares line through 1, 3, 4 at rows 0 to 2: the mean row
        // is 1 and the mean value is 8/3. The slope is ((-1)(-5/3) + (1)(4/3)) / 2 = 1.5, so A1:A5
        // runs from 7/6 in steps of 1.5, and the known cells are rewritten too.
        fill.fillLinear(sheet, 2, false, 1.0, null, true, false);
        assertEquals("1.16666666666667,2.66666666666667,4.16666666666667,5.66666666666667,7.16666666666667",
                column(sheet, 0, 0, 4));
        input(sheet, 0, 1, "1");
        select(sheet, 0, 1, 0, 1);
        // Only B1 is selected, yet step 3 with stop 10 fills 1, 4, 7, 10 and ends before passing
        // 10; the selection then grows to B1:B4 to cover the filled cells.
        fill.fillLinear(sheet, 2, false, 3.0, 10.0, false, false);
        assertEquals("1,4,7,10,", column(sheet, 1, 0, 4));
        assertEquals(new CellData(0, 1, 3, 1), sheet.getSelection().getRange(0));
        input(sheet, 0, 2, "1");
        select(sheet, 0, 2, 5, 2);
        // Growth by 2 with stop 10 gives 1, 2, 4, 8; the next value, 16, passes the stop, so C5
        // and C6 stay empty although they are selected.
        fill.fillGrowth(sheet, 2, false, 2.0, 10.0, false, false);
        assertEquals("1,2,4,8,,", column(sheet, 2, 0, 5));
        input(sheet, 0, 3, "2024-01-05");
        select(sheet, 0, 3, 2, 3);
        // From Friday 5 January 2024 with step 1, the second cell holds Monday 8 January, so the
        // weekend is skipped; D4 lies outside the selection D1:D3 and stays empty.
        fill.fillDate(sheet, 2, false, 1.0, null, 9, false);
        assertEquals(date(2024, 1, 8), sheet.getValue(1, 3));
        assertNull(sheet.getValue(3, 3));
    }

    @Test
    public void autoFillContinuesNumbersListsAndNumberedTexts() throws Exception {
        CalcSheet sheet = CalcTestSupport.start().getActiveSheet();
        // Each pair holds one column's seed cells; null means the column has only one seed.
        String[][] starts = {{"2", "4"}, {"Mon", "Wed"}, {"Item9", null}, {"x", "y"}};
        for (int c = 0; c < starts.length; c++) {
            input(sheet, 0, c, starts[c][0]);
            if (starts[c][1] != null) {
                input(sheet, 1, c, starts[c][1]);
            }
            // The seed count tells FillPasteEdit how many leading cells to continue from, over
            // rows 1 to 5 of that column.
            int count = starts[c][1] == null ? 1 : 2;
            new FillPasteEdit(sheet, new CellData(0, c, 4, c), new AutoFill(), 2, false, count, false).execute();
        }
        // Two numbers make their difference the step. Mon and Wed step by two days and wrap past
        // Sunday to Tuesday. A trailing number goes on past 9 to 10, growing from one digit to
        // two. Two plain texts repeat in turn.
        assertEquals("2,4,6,8,10", column(sheet, 0, 0, 4));
        assertEquals("Mon,Wed,Fri,Sun,Tue", column(sheet, 1, 0, 4));
        assertEquals("Item9,Item10,Item11,Item12,Item13", column(sheet, 2, 0, 4));
        assertEquals("x,y,x,y,x", column(sheet, 3, 0, 4));
    }

    @Test
    public void fillAcrossContentsKeepsTheTargetFormatsThenFormatsOnly() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet s1 = view.getBook().getSheet(0);
        CalcSheet s3 = view.getBook().getSheet(2);
        input(s1, 0, 0, "x");
        // B2's formula joins A1's text with "y".
        input(s1, 1, 1, "=A1&\"y\"");
        input(s3, 0, 0, "old");
        CalcTestSupport.onEdt(() -> {
            s1.getCell(0, 0).setStyleIndex(3);
            s3.getCell(0, 0).setStyleIndex(7);
            // Sheet 3 is grouped with sheet 1 and sheet 2 is not, so sheet 3 is the only target.
            s3.setTabSelected(true);
            return null;
        });
        select(s1, 0, 0, 1, 1);
        CalcTestSupport.run(CalcActions.FILL_ACROSS);
        FillAcrossDialog d = CalcTestSupport.find(FillAcrossDialog.class);
        // Contents only: the text and the formula reach sheet 3, but its A1 keeps its own style 7
        // rather than taking style 3.
        click(d, "IDC_FILL_CONTENTS");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("x", s3.getCellText(0, 0));
        assertEquals("xy", s3.getCellText(1, 1));
        assertEquals(7, s3.getCell(0, 0).getStyleIndex());
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        // The undo brings back sheet 3's "old".
        assertEquals("old", s3.getCellText(0, 0));
        CalcTestSupport.run(CalcActions.FILL_ACROSS);
        d = CalcTestSupport.find(FillAcrossDialog.class);
        // Formats only: sheet 3's text stays "old" while style 3 comes across, and the source
        // sheet is left as it was.
        click(d, "IDC_FILL_FORMATS");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("old", s3.getCellText(0, 0));
        assertEquals(3, s3.getCell(0, 0).getStyleIndex());
        assertEquals("x", s1.getCellText(0, 0));
    }

    @Test
    public void pasteSpecialTransposeThenAdd() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        // The values 1, 2, 3 in A1:C1 are copied as a row.
        for (int c = 0; c < 3; c++) {
            input(sheet, 0, c, String.valueOf(c + 1));
        }
        select(sheet, 0, 0, 0, 2);
        CalcTestSupport.onEdt(() -> {
            CalcActions.COPY.actionPerformed(null);
            return null;
        });
        select(sheet, 0, 4, 0, 4);
        // The same copy is pasted twice into E1 with transpose on, first plainly and then adding
        // to what is there: 1, 2, 3 go down E1:E3 and are then doubled to 2, 4, 6.
        for (String op : new String[] {"IDC_OP_NONE", "IDC_OP_ADD"}) {
            CalcTestSupport.run(CalcActions.PASTE_SPECIAL);
            PasteSpecialDialog d = CalcTestSupport.find(PasteSpecialDialog.class);
            click(d, "IDC_TRANSPOSE");
            click(d, op);
            CalcTestSupport.press(d, "IDC_OK");
        }
        assertEquals("2,4,6", column(sheet, 4, 0, 2));
        // One undo takes back only the adding paste.
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals("1,2,3", column(sheet, 4, 0, 2));
        // A2 and B2 each hold ten times the cell above them.
        input(sheet, 1, 0, "=A1*10");
        input(sheet, 1, 1, "=B1*10");
        select(sheet, 1, 0, 1, 1);
        CalcTestSupport.onEdt(() -> {
            CalcActions.COPY.actionPerformed(null);
            return null;
        });
        select(sheet, 1, 4, 1, 4);
        CalcTestSupport.run(CalcActions.PASTE_SPECIAL);
        PasteSpecialDialog d = CalcTestSupport.find(PasteSpecialDialog.class);
        click(d, "IDC_TRANSPOSE");
        CalcTestSupport.press(d, "IDC_OK");
        // Transposing moves A2's formula to E2 and B2's formula to E3, and each reference moves
        // with its cell. B2 to E3 is one row down and three columns right, so B1 becomes E2 and E3
        // shows 10 × 10 = 100, while E2 reads E1 and shows 10.
        assertEquals("1,10,100", column(sheet, 4, 0, 2));
    }
}
