/*
 * Exercises three sheet dialogs reached through their menu actions against the starting book of
 * three sheets: moving and copying a sheet with the Before list, unhiding a hidden sheet, and
 * applying a tab colour to the selected sheets. Each test starts a fresh instance, sets the
 * dialog's controls on the event thread by control id, presses OK, and then asserts on the
 * CalcDocument model rather than on the view.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.control.ColorPalette;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Move or Copy Sheet, Unhide Sheet and Sheet Tab Color, each opened from its menu action.
 */
public class SheetDialogsTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    @Test
    public void moveToEndAndCopyBefore() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        CalcTestSupport.onEdt(() -> {
            book.getSheet(0).setCellInput(0, 0, "5");
            // Sheet2 refers to Sheet1 by name, so the formula must keep following Sheet1 after the
            // move.
            book.getSheet(1).setCellInput(0, 0, "=Sheet1!A1*10");
            return null;
        });
        CalcTestSupport.run(CalcActions.MOVE_OR_COPY_SHEET);
        MoveOrCopySheetDialog d = CalcTestSupport.find(MoveOrCopySheetDialog.class);
        CalcTestSupport.onEdt(() -> {
            JList list = (JList) d.getControl("IDC_MOVECOPY_BEFORE_LIST");
            // With three sheets, index 3 is the entry after the last one, which moves Sheet1 to
            // the end.
            list.setSelectedIndex(3);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertArrayEquals(new String[] {"Sheet2", "Sheet3", "Sheet1"}, book.getSheetNames());
        CalcTestSupport.onEdt(() -> {
            // Sheet1 now sits at index 2; setting it to 7 and reading 70 from Sheet2 at index 0
            // shows the cross-sheet reference survived the move.
            book.getSheet(2).setCellInput(0, 0, "7");
            return null;
        });
        assertEquals("70", book.getSheet(0).getCellText(0, 0));

        CalcTestSupport.onEdt(() -> {
            // Index 0 is now Sheet2, so the copy made below duplicates Sheet2 including the x
            // typed here.
            view.getBookView().setActiveSheet(0);
            book.getSheet(0).setCellInput(0, 0, "x");
            return null;
        });
        CalcTestSupport.run(CalcActions.MOVE_OR_COPY_SHEET);
        MoveOrCopySheetDialog c = CalcTestSupport.find(MoveOrCopySheetDialog.class);
        // Choosing Before index 2 with Create copy ticked puts the copy ahead of Sheet1; it is
        // named Sheet2 (2), lands at index 2 and becomes the active sheet.
        CalcTestSupport.onEdt(() -> {
            ((JList) c.getControl("IDC_MOVECOPY_BEFORE_LIST")).setSelectedIndex(2);
            ((JCheckBox) c.getControl("IDC_MOVECOPY_CREATECOPY")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(c, "IDC_OK");
        assertArrayEquals(new String[] {"Sheet2", "Sheet3", "Sheet2 (2)", "Sheet1"}, book.getSheetNames());
        assertEquals("x", book.getSheet(2).getCellText(0, 0));
        assertEquals(2, book.getActiveSheetIndex());
    }

    @Test
    public void unhideShowsTheChosenSheet() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        // The first open happens with nothing hidden, so OK is pressed on an empty list before any
        // sheet is hidden.
        CalcTestSupport.run(CalcActions.UNHIDE_SHEET);
        UnhideSheetDlg empty = CalcTestSupport.find(UnhideSheetDlg.class);
        CalcTestSupport.onEdt(() -> {
            return null;
        });
        CalcTestSupport.press(empty, "IDC_OK");
        CalcTestSupport.onEdt(() -> {
            view.getBookView().setActiveSheet(1);
            // Sheet 1 is made active first and HIDE_SHEET is run directly with a null event on the
            // event thread.
            CalcActions.HIDE_SHEET.actionPerformed(null);
            return null;
        });
        CalcTestSupport.run(CalcActions.UNHIDE_SHEET);
        UnhideSheetDlg d = CalcTestSupport.find(UnhideSheetDlg.class);
        CalcTestSupport.onEdt(() -> {
            // Exactly one hidden sheet must be listed; OK then unhides it and leaves it as the
            // active sheet.
            assertEquals(1, ((JList) d.getControl("IDC_UNHIDE_SHEET_LIST")).getModel().getSize());
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertFalse(book.getSheet(1).isHidden());
        assertEquals(1, book.getActiveSheetIndex());
    }

    @Test
    public void tabColorGoesOnEverySelectedSheetOnce() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        // Marking sheet 2's tab as selected alongside the first sheet gives a selection with a gap
        // at sheet 1.
        book.getSheet(2).setTabSelected(true);
        CalcTestSupport.run(CalcActions.SHEET_TAB_COLOR);
        SheetTabColorDialog d = CalcTestSupport.find(SheetTabColorDialog.class);
        CalcTestSupport.onEdt(() -> {
            JPanel panel = (JPanel) d.getControl("IDC_SHEETTAB_COLORPANEL");
            ((ColorPalette) panel.getComponent(0)).setSelectedColor(2);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // Palette index 2 must land on sheets 0 and 2, while the unselected sheet 1 must still
        // read -1 rather than 2.
        assertEquals(2, book.getSheet(0).getTabColor());
        assertEquals(-1, book.getSheet(1).getTabColor());
        assertEquals(2, book.getSheet(2).getTabColor());
    }
}
