/*
 * Drives the started program through its main window. Values and a formula entered through the
 * book view recalculate, undo and redo step the last entry back and forth, and a formula on
 * another sheet reads the result. Hiding sheets keeps at least one shown, and clicks on the column
 * header select whole columns. Each test starts the program itself, and tearDown disposes every
 * window afterwards so none carries over; work that touches the view runs on the event thread
 * through onEdt.
 */
package com.tf.calc.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;

/**
 * The main window: entering values and formulas, undo, sheet tabs.
 */
public class ShellTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    @Test
    public void entriesRecalculateAndUndo() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        // The program opens a book of three sheets, and hideKeepsOneSheetShown relies on that
        // count as well.
        assertEquals(3, book.getSheetCount());
        CalcTestSupport.onEdt(() -> {
            CalcBookView bv = view.getBookView();
            bv.commitInput(0, 0, "1");
            bv.commitInput(1, 0, "2");
            bv.commitInput(2, 0, "3");
            bv.commitInput(3, 0, "=SUM(A1:A3)");
            bv.commitInput(0, 0, "10");
            return null;
        });
        // Changing A1 from 1 to 10 makes A4 10+2+3=15; undo takes back only that last entry,
        // giving 1+2+3=6.
        assertEquals("15", book.getSheet(0).getCellText(3, 0));
        CalcActions.UNDO.actionPerformed(null);
        assertEquals("6", book.getSheet(0).getCellText(3, 0));
        CalcActions.REDO.actionPerformed(null);
        assertEquals("15", book.getSheet(0).getCellText(3, 0));
        // Sheet2's formula doubles Sheet1's A4: 15*2=30.
        book.getSheet(1).setCellInput(0, 0, "=Sheet1!A4*2");
        assertEquals("30", book.getSheet(1).getCellText(0, 0));
    }

    @Test
    public void hideKeepsOneSheetShown() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        CalcTestSupport.onEdt(() -> {
            view.getBookView().setActiveSheet(1);
            // Hiding the active second sheet is expected to leave the third one, index 2, active.
            CalcActions.HIDE_SHEET.actionPerformed(null);
            return null;
        });
        assertTrue(book.getSheet(1).isHidden());
        assertEquals(2, book.getActiveSheetIndex());
        CalcTestSupport.onEdt(() -> {
            view.getBookView().setActiveSheet(0);
            // Sheet 1 is already hidden, so hiding the selected tabs of sheets 0 and 2 would leave
            // no sheet shown; the test expects sheet 0 to stay shown.
            book.getSheet(2).setTabSelected(true);
            CalcActions.HIDE_SHEET.actionPerformed(null);
            return null;
        });
        assertFalse("the last shown sheets are not hidden", book.getSheet(0).isHidden());
    }

    @Test
    public void headerClicksSelectWholeColumns() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.onEdt(() -> {
            Component header = view.getBookView().getHeaderPanel();
            for (int col : new int[] {2, 4}) {
                // Each press lands 5 pixels into column 2, then column 4, given columns of default
                // width. Ctrl on the second press adds its column instead of replacing the first,
                // so both whole columns, rows 0 to MAX_ROWS-1, are expected.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0L, col == 4 ? InputEvent.CTRL_DOWN_MASK : 0,
                        col * CalcSheet.DEFAULT_COLUMN_WIDTH + 5, 5, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        assertArrayEquals(new CellData[] {new CellData(0, 2, CalcSheet.MAX_ROWS - 1, 2), new CellData(0, 4, CalcSheet.MAX_ROWS - 1, 4)},
                view.getBook().getActiveSheet().getSelection().getRanges());
    }
}
