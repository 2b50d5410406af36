/*
 * Drives the function dialogs from their menu actions. Insert Function leads to the argument
 * dialog, CaretTracker, and first to Select Arguments when a function has two argument forms;
 * Formula Structure shows a panel with one row for each function in a formula. Each test starts
 * with 1, 2, 3 in A1:A3 and C1 active, and fills argument fields reached through fields. It checks
 * that the cell's editor text follows each field, and then checks the formula and value that C1
 * ends with. Key and focus listeners are called directly rather than through real keyboard focus.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.view.CVTextButton;

/**
 * Insert Function, Select Arguments, Function Arguments and the formula structure view, each
 * opened from its menu action.
 */
public class FunctionDialogsTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Starts the program with 1, 2, 3 in A1:A3 and C1 active. */
    private static CalcSheetView startWithNumbers() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.onEdt(() -> {
            CalcSheet sheet = view.getActiveSheet();
            for (int r = 0; r < 3; r++) {
                sheet.setCellInput(r, 0, String.valueOf(r + 1));
            }
            sheet.getSelection().select(0, 2);
            return null;
        });
        return view;
    }

    /**
     * Collects the text field of each CVTextButton in the argument panel, in component order, so
     * index 0 is the first argument; other children are skipped, and each call builds a new list
     * from the current components.
     */
    private static List<JTextField> fields(CaretTracker t) {
        List<JTextField> list = new ArrayList<>();
        for (Component c : ((Container) t.getControl("IDC_FUNCARGS_FIELDS")).getComponents()) {
            if (c instanceof CVTextButton) {
                list.add(((CVTextButton) c).getTextField());
            }
        }
        return list;
    }

    @Test
    public void insertSumOfARange() throws Exception {
        CalcSheetView view = startWithNumbers();
        CalcTestSupport.run(CalcActions.INSERT_FUNCTION);
        InsertFunctionDialog d = CalcTestSupport.find(InsertFunctionDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JComboBox) d.getControl("IDC_FUNCTION_FUNCTIONCATEGORY_LIST")).setSelectedIndex(1);
            ((JList) d.getControl("IDC_FUNCTION_FUNCTIONNAME_LIST")).setSelectedValue("SUM", true);
            assertEquals("SUM(number1,number2,...)", ((JLabel) d.getControl("IDC_FUNCTION_EXAMPLE")).getText());
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CaretTracker t = CalcTestSupport.find(CaretTracker.class);
        CalcTestSupport.onEdt(() -> {
            // OK opens the argument dialog and starts the cell's edit with "=SUM()"; text set in a
            // field goes into the edit at once.
            assertEquals("=SUM()", view.getBookView().getEditor().getText());
            fields(t).get(0).setText("A1:A3");
            assertEquals("=SUM(A1:A3)", view.getBookView().getEditor().getText());
            // a Tab pressed in number1 comes up in number2, which saw no press
            KeyEvent up = new KeyEvent(fields(t).get(1), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : fields(t).get(1).getKeyListeners()) {
                l.keyReleased(up);
            }
            // a drag on the sheet picks B1:B2 into number2 and keeps the cell's edit
            fields(t).get(1).getFocusListeners()[fields(t).get(1).getFocusListeners().length - 1]
                    .focusGained(new FocusEvent(fields(t).get(1), FocusEvent.FOCUS_GAINED));
            Component grid = view.getBookView().getSheetComponent();
            // The press at (90,10) and the release at (90,30) on the grid are expected to cover
            // B1:B2.
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, 0, 90, 10, 1, false, MouseEvent.BUTTON1));
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_DRAGGED, 0, 0, 90, 30, 1, false, MouseEvent.BUTTON1));
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0, 90, 30, 1, false, MouseEvent.BUTTON1));
            assertEquals("B1:B2", fields(t).get(1).getText());
            assertEquals("=SUM(A1:A3,B1:B2)", view.getBookView().getEditor().getText());
            return null;
        });
        CalcTestSupport.press(t, "IDC_OK");
        // C1's value is 1 + 2 + 3 from A1:A3, with nothing added from the empty B1:B2, giving 6.
        assertEquals("SUM(A1:A3,B1:B2)", view.getActiveSheet().getCell(0, 2).getFormula());
        assertEquals(6.0, view.getActiveSheet().getValue(0, 2));

        CalcTestSupport.run(CalcActions.INSERT_FUNCTION);
        InsertFunctionDialog again = CalcTestSupport.find(InsertFunctionDialog.class);
        CalcTestSupport.onEdt(() -> {
            // Once SUM has been used, it heads the function list when the dialog opens again.
            assertEquals("SUM", ((JList) again.getControl("IDC_FUNCTION_FUNCTIONNAME_LIST")).getModel().getElementAt(0));
            return null;
        });
        // Cancel leaves C1 as it was.
        CalcTestSupport.press(again, "IDC_CANCEL");
        assertEquals("SUM(A1:A3,B1:B2)", view.getActiveSheet().getCell(0, 2).getFormula());
    }

    @Test
    public void indexOffersTwoArgumentForms() throws Exception {
        CalcSheetView view = startWithNumbers();
        CalcTestSupport.run(CalcActions.INSERT_FUNCTION);
        InsertFunctionDialog d = CalcTestSupport.find(InsertFunctionDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JComboBox) d.getControl("IDC_FUNCTION_FUNCTIONCATEGORY_LIST")).setSelectedIndex(4);
            ((JList) d.getControl("IDC_FUNCTION_FUNCTIONNAME_LIST")).setSelectedValue("INDEX", true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // INDEX has two argument forms, so Select Arguments comes between the two dialogs, and the
        // second form, with reference, is picked.
        SelectArgumentsDialog s = CalcTestSupport.find(SelectArgumentsDialog.class);
        CalcTestSupport.onEdt(() -> {
            JList list = (JList) ((JScrollPane) s.getControl("IDC_SELECTARGUMENTS_ARGUMENTS")).getViewport().getView();
            assertEquals("array, row_num, column_num", list.getModel().getElementAt(0));
            assertEquals("reference, row_num, column_num, area_num", list.getModel().getElementAt(1));
            list.setSelectedIndex(1);
            return null;
        });
        CalcTestSupport.press(s, "IDC_OK");
        CaretTracker t = CalcTestSupport.find(CaretTracker.class);
        CalcTestSupport.onEdt(() -> {
            assertEquals("=INDEX()", view.getBookView().getEditor().getText());
            List<JTextField> f = fields(t);
            // The reference form has four fields.
            assertEquals(4, f.size());
            f.get(0).setText("A1:A3");
            f.get(1).setText("2");
            f.get(2).setText("1");
            f.get(3).setText("1");
            return null;
        });
        CalcTestSupport.press(t, "IDC_OK");
        assertEquals("INDEX(A1:A3,2,1,1)", view.getActiveSheet().getCell(0, 2).getFormula());
        // INDEX(A1:A3,2,1,1) takes row 2 of A1:A3, which holds 2.
        assertEquals(2.0, view.getActiveSheet().getValue(0, 2));
    }

    @Test
    public void badReferenceIsReportedAndCancelDropsTheEdit() throws Exception {
        CalcSheetView view = startWithNumbers();
        CalcTestSupport.run(CalcActions.INSERT_FUNCTION);
        InsertFunctionDialog d = CalcTestSupport.find(InsertFunctionDialog.class);
        // OK without a click takes the first recently used function
        CalcTestSupport.press(d, "IDC_OK");
        CaretTracker t = CalcTestSupport.find(CaretTracker.class);
        CalcTestSupport.onEdt(() -> {
            fields(t).get(0).setText("A1:");
            // "A1:" is not a valid reference, so the result line ends with #NAME?.
            assertTrue(((JLabel) t.getControl("IDC_FUNCARGS_RESULT")).getText().endsWith("#NAME?"));
            return null;
        });
        // OK with the bad argument shows a message and keeps the dialog open.
        CalcTestSupport.press(t, "IDC_OK");
        CalcTestSupport.closeMessage();
        assertTrue(CalcTestSupport.onEdt(() -> t.isShowing()));
        // Esc in the cell's editor does the dialog's Cancel
        CalcTestSupport.onEdt(() -> {
            pressKey(view.getBookView().getEditor(), KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
            return null;
        });
        // After Esc the dialog is disposed, C1 stays empty and the cell editor is hidden.
        assertEquals(false, t.isDisplayable());
        assertEquals(null, view.getActiveSheet().getCell(0, 2));
        assertEquals(false, view.getBookView().getEditor().isVisible());
    }

    @Test
    public void caretInTheFormulaPicksTheFunction() throws Exception {
        CalcSheetView view = startWithNumbers();
        CalcTestSupport.run(CalcActions.INSERT_FUNCTION);
        InsertFunctionDialog d = CalcTestSupport.find(InsertFunctionDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JComboBox) d.getControl("IDC_FUNCTION_FUNCTIONCATEGORY_LIST")).setSelectedIndex(1);
            ((JList) d.getControl("IDC_FUNCTION_FUNCTIONNAME_LIST")).setSelectedValue("SUM", true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CaretTracker t = CalcTestSupport.find(CaretTracker.class);
        CalcTestSupport.onEdt(() -> {
            JTextField editor = view.getBookView().getEditor();
            // Telling the editor's focus listeners that the editor has focus lets the dialog
            // follow the caret in the editor.
            for (FocusListener l : editor.getFocusListeners()) {
                l.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
            }
            editor.setText("=SUM(1,MOD(A3,2))");
            // With the caret on A3 inside MOD, the dialog switches to MOD with A3 as its first
            // argument; changing the second field rewrites only MOD's part of the formula.
            editor.setCaretPosition(editor.getText().indexOf("A3"));
            assertEquals("MOD", ((JLabel) t.getControl("IDC_FUNCARGS_NAME")).getText());
            assertEquals("A3", fields(t).get(0).getText());
            fields(t).get(1).setText("3");
            assertEquals("=SUM(1,MOD(A3,3))", editor.getText());
            // Enter in the cell's editor does the dialog's OK: no move, no pick
            pressKey(editor, KeyEvent.VK_ENTER, '\n');
            return null;
        });
        assertEquals(false, t.isDisplayable());
        // SUM(1, MOD(3,3)) gives 1 + 0.
        assertEquals(1.0 + 0.0, view.getActiveSheet().getValue(0, 2));
    }

    @Test
    public void formulaStructureShowsNestedFunctions() throws Exception {
        CalcSheetView view = startWithNumbers();
        CalcTestSupport.onEdt(() -> {
            view.getActiveSheet().setCellInput(0, 2, "=SUM(A1,MAX(A1:A3),MIN(A2:A3))");
            return null;
        });
        CalcTestSupport.run(CalcActions.FORMULA_STRUCTURE);
        // Looks among all windows every 50 ms, up to 400 times or about 20 seconds, for a showing
        // JDialog whose first content child is a scroll pane viewing a FormulaUnitsPanel; if none
        // appears, panel stays null and the checks below fail.
        FormulaUnitsPanel panel = null;
        for (int i = 0; i < 400 && panel == null; i++) {
            Thread.sleep(50);
            panel = CalcTestSupport.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof javax.swing.JDialog
                            && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof JScrollPane) {
                        Component c = ((JScrollPane) ((javax.swing.JDialog) w).getContentPane().getComponent(0)).getViewport().getView();
                        if (c instanceof FormulaUnitsPanel) {
                            return (FormulaUnitsPanel) c;
                        }
                    }
                }
                return null;
            });
        }
        FormulaUnitsPanel p = panel;
        CalcTestSupport.onEdt(() -> {
            // There is one row each for SUM, MAX and MIN; MAX shows its own text and the value 3,
            // the largest of 1, 2, 3.
            assertEquals(3, p.getComponentCount());
            FieldRowPanel sum = (FieldRowPanel) p.getComponent(0);
            FieldRowPanel max = (FieldRowPanel) p.getComponent(1);
            assertEquals("MAX(A1:A3)", max.getFormulaBox().getText());
            assertEquals("3", max.getFormulaBox().getFormula().getValueText());
            // A press on SUM's row makes that row 70 high, while MAX's row stays 25 high.
            sum.mousePressed(null);
            assertEquals(70, sum.getPreferredSize().height);
            assertEquals(25, max.getPreferredSize().height);
            // MIN is drawn level with its sibling MAX, one step in: its bar stands at x 0
            BufferedImage image = new BufferedImage(150, 25, BufferedImage.TYPE_INT_ARGB);
            ((FieldRowPanel) p.getComponent(2)).getComponent(0).paint(image.getGraphics());
            assertEquals(Color.BLACK.getRGB(), image.getRGB(0, 5));
            return null;
        });

        CalcTestSupport.onEdt(() -> {
            // A1 holds a plain number, so Formula Structure shows a message instead of the panel.
            view.getActiveSheet().getSelection().select(0, 0);
            return null;
        });
        CalcTestSupport.run(CalcActions.FORMULA_STRUCTURE);
        assertEquals("The active cell holds no formula with a function.", CalcTestSupport.closeMessage());
    }

    /** Hands a key press to each key listener of the cell's editor, as the keyboard does. */
    private static void pressKey(JTextField editor, int code, char ch) {
        // Builds one key press and calls keyPressed on each listener directly, so the editor need
        // not hold keyboard focus; no typed or release event follows.
        KeyEvent e = new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, code, ch);
        for (KeyListener l : editor.getKeyListeners()) {
            l.keyPressed(e);
        }
    }
}
