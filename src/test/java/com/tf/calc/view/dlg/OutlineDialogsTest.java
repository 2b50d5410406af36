/*
 * Drives the outline Group, Ungroup and Settings dialogs the way a user would. Each test starts a
 * view, sets a selection on the event thread, runs a menu action, finds the dialog it opened, sets
 * controls by their control names and presses a button, then checks the sheet's row or column
 * Outline and the undo stack. Every Swing call goes through CalcTestSupport.onEdt, which takes a
 * value-returning lambda, hence the return null lines. The last test works on a bare Outline with
 * no view at all.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.Outline;
import com.tf.cvcalc.doc.OutlineRange;

/**
 * Group, Ungroup and the outline Settings (with Create), each opened from its menu action.
 */
public class OutlineDialogsTest {

    /**
     * JUnit runs this after every test, even one that fails midway, so close is reached whatever
     * dialog or view a test left behind.
     */
    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    private static void select(CalcSheet sheet, int row1, int col1, int row2, int col2) throws Exception {
        CalcTestSupport.onEdt(() -> {
            // The whole block becomes the range and the active cell sits at its top-left corner
            // (row1, col1).
            sheet.getSelection().setRange(new CellData(row1, col1, row2, col2), row1, col1);
            return null;
        });
    }

    /**
     * Always selects columns 1 to 3 of rows row1 to row2, so one block serves both directions; the
     * radio button alone decides whether rows or columns are grouped.
     */
    private static void group(CalcSheet sheet, int row1, int row2, boolean rows) throws Exception {
        select(sheet, row1, 1, row2, 3);
        CalcTestSupport.run(CalcActions.OUTLINE_GROUP);
        GroupDialog d = CalcTestSupport.find(GroupDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JRadioButton) d.getControl(rows ? "IDC_ROW" : "IDC_COL")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
    }

    @Test
    public void groupRowsTwiceGivesTwoLevelsAndUndoes() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBookView().getActiveSheet();
        group(sheet, 1, 4, true);
        Outline rows = sheet.getRowOutline();
        // Outline positions run one past the selected indices: selecting rows 1 to 4 puts level 1
        // at positions 2 to 5, and positions 1 and 6 stay at level 0.
        assertEquals(0, rows.getLevel(1));
        assertEquals(1, rows.getLevel(2));
        assertEquals(1, rows.getLevel(5));
        assertEquals(0, rows.getLevel(6));
        assertNull(sheet.getColumnOutline());

        // Grouping row 2 inside the existing group nests it: position 3 rises to level 2, giving a
        // second range and a maximum level of 2.
        group(sheet, 2, 2, true);
        assertEquals(2, rows.getMaxLevel());
        assertEquals(2, rows.getLevel(3));
        assertEquals(2, rows.getRanges().size());

        // The same Outline object is checked after each undo; the first undo drops the nested
        // group, the second removes the row outline entirely.
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals(1, rows.getMaxLevel());
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertNull(sheet.getRowOutline());

        // Columns 1 to 3 with IDC_COL selected shift the same way as rows, so the column group
        // ends at position 4.
        group(sheet, 0, 0, false);
        assertEquals(4, sheet.getColumnOutline().getRanges().get(0).getEnd());
    }

    @Test
    public void ungroupRemovesTheGroupAndUndoBringsItBack() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBookView().getActiveSheet();
        group(sheet, 1, 4, true);

        // no column groups: Rows is the default; a block with no group changes nothing
        select(sheet, 10, 0, 12, 0);
        CalcTestSupport.run(CalcActions.OUTLINE_UNGROUP);
        UngroupDialog none = CalcTestSupport.find(UngroupDialog.class);
        CalcTestSupport.onEdt(() -> {
            assertTrue(((JRadioButton) none.getControl("IDC_ROW")).isSelected());
            return null;
        });
        CalcTestSupport.press(none, "IDC_OK");
        // The grouped rows keep level 1 and the dialog has closed, so OK on an ungrouped block is
        // a quiet no-op.
        assertEquals(1, sheet.getRowOutline().getLevel(2));
        assertFalse(none.isShowing());

        // Selecting exactly the grouped rows 1 to 4 removes the only group, and with it the row
        // outline.
        select(sheet, 1, 0, 4, 0);
        CalcTestSupport.run(CalcActions.OUTLINE_UNGROUP);
        UngroupDialog d = CalcTestSupport.find(UngroupDialog.class);
        CalcTestSupport.press(d, "IDC_OK");
        assertNull(sheet.getRowOutline());

        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        // Undo restores the group through position 5; redo takes it away again.
        assertEquals(1, sheet.getRowOutline().getLevel(5));
        CalcTestSupport.onEdt(() -> {
            CalcActions.REDO.actionPerformed(null);
            return null;
        });
        assertNull(sheet.getRowOutline());
    }

    @Test
    public void settingsCreateBuildsTheOutlineAndOkMovesTheSummary() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBookView().getActiveSheet();

        // nothing to outline yet: the code says so
        CalcTestSupport.run(CalcActions.OUTLINE_SETTINGS);
        // The Settings action opens an InsertCellsDialog; Create on an empty sheet gives only a
        // message.
        CalcTestSupport.press(CalcTestSupport.find(InsertCellsDialog.class), "IDC_CREATE");
        assertEquals("Cannot create an outline.", CalcTestSupport.closeMessage());

        // A1 to A3 hold numbers and A4 sums them; C1 sums D1:E1, which lies to its right.
        CalcTestSupport.onEdt(() -> {
            view.getBookView().commitInput(0, 0, "1");
            view.getBookView().commitInput(1, 0, "2");
            view.getBookView().commitInput(2, 0, "3");
            view.getBookView().commitInput(3, 0, "=SUM(A1:A3)");
            view.getBookView().commitInput(0, 2, "=SUM(D1:E1)");
            return null;
        });
        CalcTestSupport.run(CalcActions.OUTLINE_SETTINGS);
        CalcTestSupport.press(CalcTestSupport.find(InsertCellsDialog.class), "IDC_CREATE");
        Outline rows = sheet.getRowOutline();
        // The detail rows 0 to 2 become one range at positions 1 to 3, and the summary row A4 at
        // position 4 stays at level 0.
        assertEquals(1, rows.getRanges().size());
        assertEquals(1, rows.getRanges().get(0).getStart());
        assertEquals(3, rows.getRanges().get(0).getEnd());
        assertEquals(0, rows.getLevel(4));
        // C1 sums D1:E1, right of it: only a summary column when summaries are left of detail
        assertNull(sheet.getColumnOutline());

        CalcTestSupport.run(CalcActions.OUTLINE_SETTINGS);
        InsertCellsDialog d = CalcTestSupport.find(InsertCellsDialog.class);
        CalcTestSupport.onEdt(() -> {
            // Summary rows below detail is on by default; both boxes are cleared before OK.
            assertTrue(((JCheckBox) d.getControl("IDC_ROW_BELOW")).isSelected());
            ((JCheckBox) d.getControl("IDC_ROW_BELOW")).setSelected(false);
            ((JCheckBox) d.getControl("IDC_COL_TO_RIGHT")).setSelected(false);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertFalse(sheet.isRowBelow());
        assertFalse(sheet.isColumnToRight());
        // Changing these settings leaves nothing to undo.
        assertFalse(view.getUndoManager().canUndo());

        CalcTestSupport.run(CalcActions.OUTLINE_SETTINGS);
        CalcTestSupport.press(CalcTestSupport.find(InsertCellsDialog.class), "IDC_CREATE");
        // With summaries now left of detail, C1 counts as a summary column: D and E (indices 3 and
        // 4) form a group ending at position 5.
        assertEquals(5, sheet.getColumnOutline().getRanges().get(0).getEnd());
        assertEquals(1, rows.getRanges().size());
    }

    /**
     * Trace: groups 2..6 (level 1) and 3..4 (level 2); removing 4..8 lowers position 4 from 2 to 1
     * and position 5 from 1 to 0, while position 3 stays at 2.
     */
    @Test
    public void removeGroupsLowersNestedRunsAndReturnsThem() {
        Outline o = new Outline();
        o.addGroup(2, 6);
        o.addGroup(3, 4);
        java.util.List<OutlineRange> removed = o.removeGroups(new OutlineRange(4, 8, (byte) 0));
        // Two runs come back: one ending at 4 with level 2, and 5..6; the outline keeps two
        // ranges, the first now ending at 4.
        assertEquals(2, removed.size());
        assertEquals(4, removed.get(0).getEnd());
        assertEquals(2, removed.get(0).getLevel());
        assertEquals(5, removed.get(1).getStart());
        assertEquals(6, removed.get(1).getEnd());
        assertEquals(2, o.getLevel(3));
        assertEquals(1, o.getLevel(4));
        assertEquals(0, o.getLevel(5));
        assertEquals(2, o.getRanges().size());
        assertEquals(4, o.getRanges().get(0).getEnd());
    }
}
