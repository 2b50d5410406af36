/*
 * Puts small tables on the active sheet with fill, sets the selection with select, opens the sort
 * action, drives SortDialog, SortOptionDialog and SortWarningDialog by control id, and reads
 * results back as comma-joined columns through CalcTestSupport.column. The cases cover a
 * header-row sort followed by undo, left-to-right and case-sensitive options that carry into the
 * next sort, option edits kept after a message box takes and returns the focus, and the warning
 * that widens a one-column selection to its data region before a custom-order sort.
 */
package com.tf.calc.view.dlg;

import static com.tf.calc.CalcTestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellData;

/**
 * Data ▸ Sort with its options and the expand-selection warning, each opened as the menu does.
 */
public class SortDialogsTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /**
     * Writes each string as typed input on the event thread, so entries starting with = become
     * formulas; rows may differ in length, and an empty string is written as given.
     */
    private static CalcSheet fill(CalcSheetView view, String[][] rows) throws Exception {
        CalcSheet sheet = view.getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < rows[r].length; c++) {
                    sheet.setCellInput(r, c, rows[r][c]);
                }
            }
            return null;
        });
        return sheet;
    }

    private static void select(CalcSheet sheet, CellData range) throws Exception {
        CalcTestSupport.onEdt(() -> {
            // setRange also takes the active cell, here placed at the range's first row and first
            // column.
            sheet.getSelection().setRange(range, range.getFirstRow(), range.getFirstColumn());
            return null;
        });
    }

    @Test
    public void sortByAgeWithHeaderRowThenUndo() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view, new String[][] {{"Name", "Age", "Twice"}, {"Bob", "30", "=B2*2"},
            {"amy", "25", "=B3*2"}, {"Cid", "20", "=B4*2"}});
        // The range spans rows 0 to 3 and columns 0 to 2, the header plus three people.
        select(sheet, new CellData(0, 0, 3, 2));
        CalcTestSupport.run(CalcActions.SORT);
        SortDialog d = CalcTestSupport.find(SortDialog.class);
        // Pressing the header-row box makes row 0 labels, so the Sort by list offers column names,
        // with Age at item 2.
        CalcTestSupport.press(d, "IDC_SORT_HEADERROW");
        JComboBox sortBy = (JComboBox) d.getControl("IDC_SORT_SORTBY_LIST");
        CalcTestSupport.onEdt(() -> {
            assertEquals("Age", sortBy.getItemAt(2));
            // Item 0 names no column, so OK is refused with a message and the dialog stays open
            // for another try.
            sortBy.setSelectedIndex(0);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Choose a column or row to sort by.", CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            sortBy.setSelectedIndex(2);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // Sorting by age puts 20, 25, 30 in order, the formula column moves with its rows to give
        // 40, 50, 60, and the header stays on top.
        assertEquals("Name,Cid,amy,Bob", column(sheet, 0, 0, 3));
        assertEquals("Age,20,25,30", column(sheet, 1, 0, 3));
        assertEquals("Twice,40,50,60", column(sheet, 2, 0, 3));
        CalcTestSupport.onEdt(() -> {
            // Undo must restore both the row order and the original formula text in row 1, column
            // 2.
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals("Name,Bob,amy,Cid", column(sheet, 0, 0, 3));
        assertEquals("B2*2", sheet.getCell(1, 2).getFormula());
    }

    @Test
    public void optionsSortLeftToRightAndCaseSensitive() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        // Two rows of three columns: a left-to-right sort reorders columns by row 0, so 3,1,2
        // becomes 1,2,3 and row 1 follows to read a, b, c.
        CalcSheet sheet = fill(view, new String[][] {{"3", "1", "2"}, {"c", "a", "b"}});
        select(sheet, new CellData(0, 0, 1, 2));
        CalcTestSupport.run(CalcActions.SORT);
        SortDialog d = CalcTestSupport.find(SortDialog.class);
        CalcTestSupport.press(d, "IDC_SORT_OPTIONS");
        SortOptionDialog o = CalcTestSupport.find(SortOptionDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JRadioButton) o.getControl("IDC_SORTOPTIONS_LEFTTORIGHT")).setSelected(true);
            ((JCheckBox) o.getControl("IDC_SORTOPTIONS_CASE")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(o, "IDC_OK");
        // An extra empty onEdt lets events queued by closing the options dialog run before the
        // Sort dialog is read.
        CalcTestSupport.onEdt(() -> null);
        CalcTestSupport.onEdt(() -> {
            // In left-to-right mode the Sort by list names rows, and the header-row box is
            // disabled.
            assertEquals("Row1", ((JComboBox) d.getControl("IDC_SORT_SORTBY_LIST")).getItemAt(1));
            assertFalse(d.getControl("IDC_SORT_HEADERROW").isEnabled());
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("1", sheet.getCellText(0, 0));
        assertEquals("a", sheet.getCellText(1, 0));
        assertEquals("c", sheet.getCellText(1, 2));

        // The saved options carry over: a case-sensitive sort of a column, opened again.
        fill(view, new String[][] {{"b", "", ""}, {"B", "", ""}, {"a"}, {"A"}});
        // The three-column rows overwrite the values left in columns 1 and 2 with empty input,
        // while rows 2 and 3 only set column 0.
        select(sheet, new CellData(0, 0, 3, 0));
        // Only the direction is set back to top-to-bottom; the case-sensitive choice from the
        // previous sort is left in place.
        view.getBook().getSortSettings().topToBottom = true;
        CalcTestSupport.run(CalcActions.SORT);
        SortDialog again = CalcTestSupport.find(SortDialog.class);
        CalcTestSupport.press(again, "IDC_OK");
        // Case-sensitive order puts lowercase ahead of uppercase for each letter, and no options
        // dialog was opened this time.
        assertEquals("a,A,b,B", column(sheet, 0, 0, 3));
    }

    @Test
    public void optionsKeepTheirEditsWhenActivatedAgain() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view, new String[][] {{"B"}, {"b"}, {"A"}, {"a"}});
        select(sheet, new CellData(0, 0, 3, 0));
        CalcTestSupport.run(CalcActions.SORT);
        SortDialog d = CalcTestSupport.find(SortDialog.class);
        CalcTestSupport.press(d, "IDC_SORT_OPTIONS");
        SortOptionDialog o = CalcTestSupport.find(SortOptionDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JCheckBox) o.getControl("IDC_SORTOPTIONS_CASE")).setSelected(true);
            return null;
        });
        // a message box takes the focus; after it the user brings the options dialog back
        SwingUtilities.invokeLater(() -> MessageUtil.showText("Note", 1));
        // showText is queued so its modal message can open while this thread polls; the loop
        // checks up to 40 times, 50 ms apart, about two seconds, until the options dialog stops
        // being active.
        for (int i = 0; i < 40 && CalcTestSupport.onEdt(o::isActive); i++) {
            Thread.sleep(50);
        }
        CalcTestSupport.closeMessage();
        CalcTestSupport.onEdt(() -> {
            o.toFront();
            o.requestFocus();
            return null;
        });
        // find waits for the options dialog to be back in front; the case tick set earlier must
        // still be in place when OK is pressed.
        CalcTestSupport.find(SortOptionDialog.class);
        CalcTestSupport.press(o, "IDC_OK");
        CalcTestSupport.press(d, "IDC_OK");
        // A case-sensitive sort of B, b, A, a gives a,A,b,B, which shows the tick survived losing
        // and regaining the focus.
        assertEquals("a,A,b,B", column(sheet, 0, 0, 3));
    }

    @Test
    public void warningExpandsTheSelectionToItsRegion() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view, new String[][] {{"Wed", "3"}, {"Mon", "1"}, {"Tue", "2"}});
        // Selecting only rows 0 to 2 of column 0, with data beside it in column 1, brings up the
        // expand warning before the sort dialog.
        select(sheet, new CellData(0, 0, 2, 0));
        CalcTestSupport.run(CalcActions.SORT);
        SortWarningDialog w = CalcTestSupport.find(SortWarningDialog.class);
        CalcTestSupport.onEdt(() -> {
            assertEquals("Sort", ((JButton) w.getControl("IDC_OK")).getText());
            return null;
        });
        CalcTestSupport.press(w, "IDC_OK");
        // The warning's OK records EXPAND and widens the selection to rows 0 to 2, columns 0 and
        // 1, before SortDialog opens.
        assertEquals(SortWarningDialog.EXPAND, w.getChoice());
        SortDialog d = CalcTestSupport.find(SortDialog.class);
        assertEquals(new CellData(0, 0, 2, 1), sheet.getSelection().getCurrentRange());
        CalcTestSupport.press(d, "IDC_SORT_OPTIONS");
        SortOptionDialog o = CalcTestSupport.find(SortOptionDialog.class);
        CalcTestSupport.onEdt(() -> {
            JComboBox order = (JComboBox) o.getControl("IDC_SORTOPTIONS_CUSTOMORDER_LIST");
            assertEquals("Sun,Mon,Tue,Wed,Thu,Fri,Sat", order.getItemAt(1));
            // Item 1 of the custom order list is the weekday list starting Sunday, so Mon, Tue,
            // Wed sort by weekday rather than alphabetically, and column 1 follows as 1,2,3.
            order.setSelectedIndex(1);
            return null;
        });
        CalcTestSupport.press(o, "IDC_OK");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Mon,Tue,Wed", column(sheet, 0, 0, 2));
        assertEquals("1,2,3", column(sheet, 1, 0, 2));
    }
}
