/*
 * Exercises the one FindReplaceDialog class in its Find and its Replace modes, opened by running
 * the FIND or REPLACE action. The open helper fills both text boxes whatever the mode. The active
 * helper reads the selection's active cell as "row,col", so each step of a search can be compared
 * as a string. Each test sets cells on the event thread and presses the dialog's buttons by id. It
 * then checks the active cell, the cell texts, the message shown and what one undo restores.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;

/**
 * Edit ▸ Find and Edit ▸ Replace, each opened from its menu action.
 */
public class FindReplaceDialogTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /**
     * Runs Replace when replaceMode is set and Find otherwise, then fills the find and replace
     * boxes; the replace box is filled in find mode as well, because both boxes belong to the same
     * dialog.
     */
    private static FindReplaceDialog open(CalcSheetView view, String find, String replace, boolean replaceMode) throws Exception {
        CalcTestSupport.run(replaceMode ? CalcActions.REPLACE : CalcActions.FIND);
        FindReplaceDialog d = CalcTestSupport.find(FindReplaceDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_FIND_TEXT")).setText(find);
            ((JTextField) d.getControl("IDC_REPLACE_TEXT")).setText(replace);
            return null;
        });
        return d;
    }

    /**
     * Gives the active cell as "row,col"; for example, C5 gives "4,2".
     */
    private static String active(CalcSheet sheet) {
        return sheet.getSelection().getActiveRow() + "," + sheet.getSelection().getActiveColumn();
    }

    @Test
    public void findNextMovesToEachMatch() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "cat");
            sheet.setCellInput(4, 2, "Cat");
            sheet.setCellInput(2, 1, "=\"c\"&\"at\"");
            return null;
        });
        FindReplaceDialog d = open(view, "cat", "", false);
        // Matching ignores case by default and goes row by row: A1 first, then C5. B3 is passed
        // over, so the formula's input is searched, not its value.
        CalcTestSupport.press(d, "IDC_FIND_NEXT");
        assertEquals("0,0", active(sheet));
        CalcTestSupport.press(d, "IDC_FIND_NEXT");
        assertEquals("4,2", active(sheet));
        // With case matched, only A1 is left, so the search wraps from C5 back round to A1.
        CalcTestSupport.onEdt(() -> {
            ((JCheckBox) d.getControl("IDC_MATCH_CASE")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_FIND_NEXT");
        assertEquals("0,0", active(sheet));

        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_FIND_TEXT")).setText("dog");
            return null;
        });
        // A word with no match brings a message that starts "Cannot find" and leaves the active
        // cell where it was.
        CalcTestSupport.press(d, "IDC_FIND_NEXT");
        assertTrue(CalcTestSupport.closeMessage().startsWith("Cannot find"));
        assertEquals("0,0", active(sheet));
    }

    @Test
    public void replaceAllOnSelectedSheetsUndoesAsOne() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getSheet(0);
        CalcSheet other = view.getBook().getSheet(1);
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "cat");
            sheet.setCellInput(2, 1, "Cat");
            sheet.setCellInput(4, 2, "dog");
            other.setCellInput(1, 1, "a cat");
            // Selecting sheet 2's tab groups it with sheet 1; sheet 3 holds a match but is not
            // grouped.
            other.setTabSelected(true);
            view.getBook().getSheet(2).setCellInput(0, 0, "cat");
            return null;
        });
        FindReplaceDialog d = open(view, "cat", "cow", true);
        CalcTestSupport.press(d, "IDC_REPLACE_ALL");
        // Three cells change: "cat" and "Cat" on sheet 1, matched without regard to case, and the
        // word inside "a cat" on sheet 2; "dog" and sheet 3 are left alone.
        assertEquals("The search is complete and made 3 replacements.", CalcTestSupport.closeMessage());
        assertEquals("cow", sheet.getCellText(0, 0));
        assertEquals("cow", sheet.getCellText(2, 1));
        assertEquals("dog", sheet.getCellText(4, 2));
        assertEquals("a cow", other.getCellText(1, 1));
        assertEquals("cat", view.getBook().getSheet(2).getCellText(0, 0));

        // One undo restores every replacement on both sheets, including the capital in "Cat".
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals("cat", sheet.getCellText(0, 0));
        assertEquals("Cat", sheet.getCellText(2, 1));
        assertEquals("a cat", other.getCellText(1, 1));
    }

    @Test
    public void replaceChangesTheActiveCellAndMovesOn() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "cat");
            sheet.setCellInput(2, 1, "Cat");
            return null;
        });
        FindReplaceDialog d = open(view, "cat", "cow", true);
        // Replace changes only the match in the active cell A1, then moves to the next match, B3,
        // which it leaves unchanged.
        CalcTestSupport.press(d, "IDC_REPLACE");
        assertEquals("cow", sheet.getCellText(0, 0));
        assertEquals("Cat", sheet.getCellText(2, 1));
        assertEquals("2,1", active(sheet));
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals("cat", sheet.getCellText(0, 0));
    }

    @Test
    public void emptySearchAndOpenCellEditorReplaceNothing() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "cat");
            return null;
        });
        // An empty search text finds nothing and replaces nothing.
        FindReplaceDialog d = open(view, "", "cow", true);
        CalcTestSupport.press(d, "IDC_REPLACE_ALL");
        assertTrue(CalcTestSupport.closeMessage().startsWith("Cannot find"));

        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_FIND_TEXT")).setText("cat");
            // While the cell editor is open, Replace All shows a message that the cell is being
            // edited, and A1 keeps "cat".
            view.getBookView().startEdit("x");
            return null;
        });
        CalcTestSupport.press(d, "IDC_REPLACE_ALL");
        assertTrue(CalcTestSupport.closeMessage().contains("being edited"));
        assertEquals("cat", sheet.getCellText(0, 0));
    }

    @Test
    public void searchByColumnsWholeCellAndABrokenFormula() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 1, "x");
            sheet.setCellInput(1, 0, "x");
            sheet.setCellInput(2, 0, "xx");
            return null;
        });
        // opened in replace mode, then switched to find mode: the direction combo still has its items
        CalcTestSupport.run(CalcActions.REPLACE);
        FindReplaceDialog d = open(view, "x", "", false);
        // With search mode index 1 and whole-cell matching, the first match is A2 and the next is
        // B1, so each column is finished before the next one starts; A3's "xx" is skipped because
        // it is not the whole cell.
        CalcTestSupport.onEdt(() -> {
            ((javax.swing.JComboBox) d.getControl("IDC_SEARCH_MODE")).setSelectedIndex(1);
            ((JCheckBox) d.getControl("IDC_WHOLE_CELL")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_FIND_NEXT");
        assertEquals("1,0", active(sheet));
        CalcTestSupport.press(d, "IDC_FIND_NEXT");
        assertEquals("0,1", active(sheet));

        CalcTestSupport.onEdt(() -> {
            // A1 holds the plain text "SUM(" and A4 holds a formula; the search restarts from A1.
            sheet.setCellInput(0, 0, "SUM(");
            sheet.setCellInput(3, 0, "=SUM(B1)");
            sheet.getSelection().select(0, 0);
            return null;
        });
        FindReplaceDialog r = open(view, "SUM(", "SUM((", true);
        // Replacing "SUM(" with "SUM((" changes the plain text in A1 but leaves A4's input as it
        // was; the change there would give =SUM((B1) with an unclosed parenthesis.
        CalcTestSupport.press(r, "IDC_REPLACE_ALL");
        // The completion message is closed without its count being checked.
        CalcTestSupport.closeMessage();
        assertEquals("SUM((", sheet.getCellText(0, 0));
        assertEquals("=SUM(B1)", sheet.getInputText(3, 0));
        // The undo restores A1's text.
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals("SUM(", sheet.getCellText(0, 0));
    }
}
