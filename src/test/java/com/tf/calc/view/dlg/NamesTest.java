/*
 * Exercises the name-related dialogs end to end by running their menu actions, driving dialog
 * controls through CalcTestSupport and then checking the workbook's name table and formula
 * results. Define Name is covered both with a reference picked by dragging on the grid and with
 * typed input, including refused names and formulas, deletion and undo. Go To and Create Names are
 * checked for valid and invalid references and selections. Each test starts its own view and
 * tearDown closes it, so no test depends on another's dialogs or names.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.CVTextButton;

/**
 * Define Name with "Refers to" picked on the sheet, and names used by formulas.
 */
public class NamesTest {

    /**
     * Closes whatever start opened, so the next test does not find this test's windows or dialogs.
     */
    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Drags on the grid from one cell to another (0-based, default sizes). */
    static void drag(CalcSheetView view, int row1, int col1, int row2, int col2) throws Exception {
        // Sends press, drag and release through dispatchEvent as one picking gesture. The +5
        // offset puts each point inside its cell rather than on the cell's top-left border. For
        // example, row 3, column 1 becomes x = 1 * DEFAULT_COLUMN_WIDTH + 5 and y = 3 *
        // DEFAULT_ROW_HEIGHT + 5. The release repeats the drag point, so the gesture ends on the
        // target cell.
        CalcTestSupport.onEdt(() -> {
            Component grid = view.getBookView().getSheetComponent();
            int[][] at = {{row1, col1}, {row2, col2}, {row2, col2}};
            int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
            for (int i = 0; i < 3; i++) {
                grid.dispatchEvent(new MouseEvent(grid, ids[i], 0L, InputEvent.BUTTON1_DOWN_MASK,
                        at[i][1] * CalcSheet.DEFAULT_COLUMN_WIDTH + 5, at[i][0] * CalcSheet.DEFAULT_ROW_HEIGHT + 5, 1,
                        false, MouseEvent.BUTTON1));
            }
            return null;
        });
    }

    /**
     * Picks B2:B4 for a new name "Sales" on the sheet, then proves formulas use it and that undo
     * removes it again.
     */
    @Test
    public void defineNamePickedOnTheSheetIsUsedByFormulas() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        CalcSheet sheet = book.getSheet(0);
        CalcTestSupport.onEdt(() -> {
            // B2:B4 hold 10, 20 and 30, so SUM over the picked range is 60.
            sheet.setCellInput(1, 1, "10");
            sheet.setCellInput(2, 1, "20");
            sheet.setCellInput(3, 1, "30");
            return null;
        });
        CalcTestSupport.run(CalcActions.DEFINE_NAME);
        DefineNameDialog d = CalcTestSupport.find(DefineNameDialog.class);
        CVTextButton refersTo = (CVTextButton) d.getControl("IDC_DEFINENAME_REFERTO_TEXT");
        CalcTestSupport.onEdt(() -> {
            // With nothing picked yet, Refers to starts from the active cell, A1.
            assertEquals("=Sheet1!$A$1", refersTo.getText());
            ((JTextField) d.getControl("IDC_DEFINENAME_INWORKBOOK_TEXT")).setText("Sales");
            ((JButton) refersTo.getComponent(1)).doClick();
            return null;
        });
        InputButtonDialog bar = CalcTestSupport.find(InputButtonDialog.class);
        // Dragging rows 1 to 3 in column 1 selects B2:B4, which the bar shows as an absolute
        // reference.
        drag(view, 1, 1, 3, 1);
        assertEquals("=Sheet1!$B$2:$B$4", CalcTestSupport.onEdt(() -> bar.getButtonText()));
        // The bar's action is queued with invokeLater, so this call returns at once. The next
        // block then checks that Define Name is back in view with the picked reference.
        SwingUtilities.invokeLater(() -> bar.getTextButton().getTextField().postActionEvent());
        CalcTestSupport.onEdt(() -> {
            assertTrue(d.isVisible());
            assertEquals("=Sheet1!$B$2:$B$4", refersTo.getText());
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.onEdt(() -> {
            // Committed in C1 (row 0, column 2).
            view.getBookView().commitInput(0, 2, "=SUM(Sales)");
            assertEquals(60.0, sheet.getValue(0, 2));
            // The first undo removes the C1 formula and the second removes the Sales name. A new
            // SUM(Sales) in D1 then gives a NAME error.
            CalcActions.UNDO.actionPerformed(null);
            CalcActions.UNDO.actionPerformed(null);
            view.getBookView().commitInput(0, 3, "=SUM(Sales)");
            assertEquals(FormulaError.NAME, sheet.getValue(0, 3));
            return null;
        });
    }

    /**
     * "B2:" has no end cell, so OK shows an error and keeps the dialog open. A sheet-qualified
     * range then switches sheets and selects it.
     */
    @Test
    public void goToSelectsARangeAndRefusesAnIncompleteOne() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.GO_TO);
        ReferenceCheckDialog d = CalcTestSupport.find(ReferenceCheckDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_REFINPUT_TEXT")).setText("B2:");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Reference is not valid.", CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            assertTrue(d.isVisible());
            ((JTextField) d.getControl("IDC_REFINPUT_TEXT")).setText("Sheet2!B2:C4");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.onEdt(() -> {
            assertFalse(d.isVisible());
            assertEquals(1, view.getBook().getActiveSheetIndex());
            // CellData takes 0-based first row, first column, last row and last column, so (1, 1,
            // 3, 2) is B2:C4.
            assertEquals(new CellData(1, 1, 3, 2), view.getBook().getActiveSheet().getSelection().getRange(0));
            return null;
        });
    }

    /**
     * Builds a header row over three columns of numbers and creates names from the top row. It
     * then checks a repeated name and a whole-column selection.
     */
    @Test
    public void createNamesFromTheTopRow() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getSheet(0);
        CalcTestSupport.onEdt(() -> {
            String[][] rows = {{"Region", "Product", "Sales"}, {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}};
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < 3; c++) {
                    sheet.setCellInput(r, c, rows[r][c]);
                }
            }
            // Selects A1:C4, the header plus three data rows.
            sheet.getSelection().setRange(new CellData(0, 0, 3, 2), 0, 0);
            return null;
        });
        CalcTestSupport.run(CalcActions.CREATE_NAMES);
        CreateNamesDialog d = CalcTestSupport.find(CreateNamesDialog.class);
        CalcTestSupport.onEdt(() -> {
            // For this selection the dialog proposes Top row only.
            assertTrue(((JCheckBox) d.getControl("IDC_CREATENAMES_TOP")).isSelected());
            assertFalse(((JCheckBox) d.getControl("IDC_CREATENAMES_LEFT")).isSelected());
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.onEdt(() -> {
            view.getBookView().commitInput(5, 0, "=SUM(Region)+SUM(Product)*10+SUM(Sales)*100");
            // Region = 1+4+7 = 12, Product = 2+5+8 = 15, giving 150, and Sales = 3+6+9 = 18,
            // giving 1800.
            assertEquals(12.0 + 150 + 1800, sheet.getValue(5, 0));
            // A1:A3 again has "Region" on top, so creating names asks before replacing the
            // existing definition.
            sheet.getSelection().setRange(new CellData(0, 0, 2, 0), 0, 0);
            return null;
        });
        CalcTestSupport.run(CalcActions.CREATE_NAMES);
        CalcTestSupport.press(CalcTestSupport.find(CreateNamesDialog.class), "IDC_OK");
        assertEquals("Region already exists. Do you want to replace the existing definition?",
                CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            // A full column from row 0 to MAX_ROWS - 1 is refused even with Top row checked.
            sheet.getSelection().setRange(new CellData(0, 0, CalcSheet.MAX_ROWS - 1, 0), 0, 0);
            return null;
        });
        CalcTestSupport.run(CalcActions.CREATE_NAMES);
        CreateNamesDialog whole = CalcTestSupport.find(CreateNamesDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JCheckBox) whole.getControl("IDC_CREATENAMES_TOP")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(whole, "IDC_OK");
        assertEquals("The selection is not valid.", CalcTestSupport.closeMessage());
    }

    /**
     * Walks Define Name through a refused name, a refused formula, a scoped name that is replaced
     * and then deleted, and two undos.
     */
    @Test
    public void defineNameRefusesBadInputAndDeletes() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.DEFINE_NAME);
        DefineNameDialog d = CalcTestSupport.find(DefineNameDialog.class);
        JTextField name = (JTextField) d.getControl("IDC_DEFINENAME_INWORKBOOK_TEXT");
        CVTextButton refersTo = (CVTextButton) d.getControl("IDC_DEFINENAME_REFERTO_TEXT");
        CalcTestSupport.onEdt(() -> {
            // The space makes the name invalid, so Add shows an error.
            name.setText("My Sales");
            return null;
        });
        CalcTestSupport.press(d, "IDC_DEFINENAME_ADD");
        assertTrue(CalcTestSupport.closeMessage().startsWith("The name that you entered is not valid."));
        CalcTestSupport.onEdt(() -> {
            name.setText("Loc");
            // "=(" is not a complete formula, so OK reports it and leaves the dialog open, as the
            // next block checks.
            refersTo.setText("=(");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("The formula in \"Refers to\" contains an error.", CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            assertTrue(d.isVisible());
            // Surrounding spaces are dropped and the "Sheet2!" prefix scopes the name to sheet
            // index 1, which the list shows as "Sheet2!Loc".
            name.setText(" Sheet2!Loc ");
            refersTo.setText("=Sheet1!$A$1");
            return null;
        });
        CalcTestSupport.press(d, "IDC_DEFINENAME_ADD");
        CalcTestSupport.onEdt(() -> {
            // A second Add with the same name replaces its reference rather than adding a new
            // entry.
            refersTo.setText("=Sheet1!$B$2");
            return null;
        });
        CalcTestSupport.press(d, "IDC_DEFINENAME_ADD");
        CalcTestSupport.onEdt(() -> {
            JList list = (JList) d.getControl("IDC_DEFINENAME_INWORKBOOK_LIST");
            assertEquals("Sheet2!Loc", list.getModel().getElementAt(0));
            list.setSelectedIndex(0);
            return null;
        });
        CalcTestSupport.press(d, "IDC_DEFINENAME_DELETE");
        // Cancel after Delete leaves the deletion in place, so the table is empty. Each Add and
        // the Delete are separate undo steps. The first undo brings back Loc with $B$2, and the
        // second brings back the first Add's $A$1. Stored formula text has no leading "=".
        CalcTestSupport.press(d, "IDC_CANCEL");
        CalcTestSupport.onEdt(() -> {
            assertEquals(0, view.getBook().getNameTable().getNameCount());
            CalcActions.UNDO.actionPerformed(null);
            assertEquals(0, view.getBook().getNameTable().findSheetName("Loc", 1));
            assertEquals("Sheet1!$B$2", view.getBook().getNameTable().getFormulaText("Loc", 1));
            CalcActions.UNDO.actionPerformed(null);
            assertEquals("Sheet1!$A$1", view.getBook().getNameTable().getFormulaText("Loc", 1));
            return null;
        });
    }

    /**
     * A reserved name such as Print_Area is accepted. A formula entered before its name exists
     * picks up the value once the name is added. Esc closes the dialog without dropping names
     * already added.
     */
    @Test
    public void defineNameTakesAReservedNameAndEscCommitsTheAddedNames() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getSheet(0);
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "10");
            // C1 refers to Sales before it is defined.
            view.getBookView().commitInput(0, 2, "=Sales*2");
            return null;
        });
        CalcTestSupport.run(CalcActions.DEFINE_NAME);
        DefineNameDialog d = CalcTestSupport.find(DefineNameDialog.class);
        JTextField name = (JTextField) d.getControl("IDC_DEFINENAME_INWORKBOOK_TEXT");
        CVTextButton refersTo = (CVTextButton) d.getControl("IDC_DEFINENAME_REFERTO_TEXT");
        CalcTestSupport.onEdt(() -> {
            name.setText("Print_Area");
            refersTo.setText("=Sheet1!$A$1:$B$2");
            return null;
        });
        CalcTestSupport.press(d, "IDC_DEFINENAME_ADD");
        CalcTestSupport.onEdt(() -> {
            name.setText("Sales");
            refersTo.setText("=Sheet1!$A$1");
            return null;
        });
        CalcTestSupport.press(d, "IDC_DEFINENAME_ADD");
        CalcTestSupport.onEdt(() -> {
            // Esc is delivered straight to the name field's key listeners as a key release.
            // Afterwards the dialog is no longer displayable, and both names remain. Sales refers
            // to A1 = 10, so C1 becomes 20.
            KeyEvent esc = new KeyEvent(name, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : name.getKeyListeners()) {
                l.keyReleased(esc);
            }
            assertFalse(d.isDisplayable());
            assertEquals("Sheet1!$A$1:$B$2", view.getBook().getNameTable().getFormulaText("Print_Area", 0));
            assertEquals(20.0, sheet.getValue(0, 2));
            return null;
        });
    }
}
