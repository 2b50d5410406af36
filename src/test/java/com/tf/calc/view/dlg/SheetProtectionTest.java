/*
 * Tests the Protect Sheet dialog opened from its menu action: how its option list ticks and
 * selects rows, how its password must be retyped in a confirm dialog before protection applies,
 * how Enter in either password field submits, and how a protected sheet then refuses input into
 * locked cells. Three helpers simulate input: clickOption presses the list's check box column,
 * confirm fills and accepts the confirm dialog, and enter queues Enter key events on the event
 * thread. Results are read from the active sheet's SheetProtection, the undo manager, dialog
 * visibility and cell text.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.control.TFCheckBox;
import com.tf.cvcalc.doc.SheetProtection;

/**
 * Tools ▸ Protection ▸ Protect Sheet: the options list, the confirmed password and the protection in force.
 */
public class SheetProtectionTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Ticks the option at an index with a press in the list's check box column. */
    private static void clickOption(JList list, int index) {
        // The row is selected first so the list's handler sees it as the current row when the
        // press arrives.
        list.setSelectedIndex(index);
        // The press lands at x 5, inside the check box column, and y 15 * index + 5, five pixels
        // into the row assuming 15-pixel rows; index 9 gives y 140.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 15 * index + 5, 1, false));
    }

    private static void confirm(String password) throws Exception {
        PasswordConfirmDialog c = CalcTestSupport.find(PasswordConfirmDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JPasswordField) c.getControl("IDC_CONFIRMPASSWORD_PASSWORD")).setText(password);
            return null;
        });
        CalcTestSupport.press(c, "IDC_OK");
    }

    /** Presses Enter in a password field later on the event thread, as press does with a button. */
    private static void enter(JPasswordField field) throws Exception {
        // KEY_PRESSED and KEY_RELEASED are queued separately with invokeLater rather than run in
        // place, so a modal dialog opened by Enter blocks the event thread without freezing this
        // test thread.
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
            SwingUtilities.invokeLater(() -> field.dispatchEvent(new KeyEvent(field, id, 0, 0, KeyEvent.VK_ENTER, '\n')));
        }
        // The empty invokeAndWait returns once both queued events have been handled; if they
        // opened a modal dialog, it runs inside that dialog's own event loop and still returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Enter in either password field presses OK once, also after the protect box was toggled and a password mismatched. */
    @Test
    public void enterInThePasswordFieldsPressesOk() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        SheetProtection protection = view.getActiveSheet().getProtection();
        CalcTestSupport.run(CalcActions.PROTECT_SHEET);
        SheetProtectionDialog d = CalcTestSupport.find(SheetProtectionDialog.class);
        JPasswordField field = (JPasswordField) d.getControl("IDC_SHEETPROTECTION_PASSWORD");
        // Toggling the protect box off and on again leaves it ticked, so Enter is tried after a
        // toggle as the doc comment requires.
        CalcTestSupport.onEdt(() -> {
            ((TFCheckBox) d.getControl("IDC_SHEETPROTECTION_CHECKPROTECTION")).doClick();
            ((TFCheckBox) d.getControl("IDC_SHEETPROTECTION_CHECKPROTECTION")).doClick();
            field.setText("abc");
            return null;
        });
        // Enter in the password field acts as OK and opens the confirm dialog.
        enter(field);
        PasswordConfirmDialog c = CalcTestSupport.find(PasswordConfirmDialog.class);
        JPasswordField again = (JPasswordField) c.getControl("IDC_CONFIRMPASSWORD_PASSWORD");
        CalcTestSupport.onEdt(() -> {
            again.setText("abd");
            return null;
        });
        enter(again);
        // A mismatching retype shows the wrong-password message; closing it leaves the protect
        // dialog open for another Enter.
        assertEquals(CalcStrings.getString("ID_MSG_WRONG_PASSWORD"), CalcTestSupport.closeMessage());
        // Enter in the first field again must bring back a confirm dialog; find waits for it
        // before the matching password is typed.
        enter(field);
        CalcTestSupport.find(PasswordConfirmDialog.class);
        CalcTestSupport.onEdt(() -> {
            again.setText("abc");
            return null;
        });
        enter(again);
        // A matching retype protects the sheet, and both dialogs must be gone afterwards.
        assertTrue(protection.isProtected());
        assertFalse(CalcTestSupport.onEdt(d::isShowing));
        assertFalse(CalcTestSupport.onEdt(c::isShowing));
    }

    @Test
    public void protectWithConfirmedPassword() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        SheetProtection protection = view.getActiveSheet().getProtection();
        CalcTestSupport.onEdt(() -> {
            // An edit made before protecting fills the undo history, so canUndo being false at the
            // end shows that protecting leaves nothing to undo.
            view.getBookView().commitInput(2, 2, "x");
            return null;
        });
        CalcTestSupport.run(CalcActions.PROTECT_SHEET);
        SheetProtectionDialog d = CalcTestSupport.find(SheetProtectionDialog.class);
        CalcTestSupport.onEdt(() -> {
            // Row 9 is ticked in addition to the default options before the password is set; the
            // hasOption checks below compare the resulting flags.
            clickOption((JList) d.getControl("IDC_SHEETPROTECTION_LIST"), 9);
            ((JPasswordField) d.getControl("IDC_SHEETPROTECTION_PASSWORD")).setText("abc");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // A wrong retype must leave the sheet unprotected and the protect dialog still showing, so
        // OK can be pressed again with the same options and password.
        confirm("abd");
        assertEquals(CalcStrings.getString("ID_MSG_WRONG_PASSWORD"), CalcTestSupport.closeMessage());
        assertFalse(protection.isProtected());
        assertTrue(CalcTestSupport.onEdt(d::isShowing));

        CalcTestSupport.press(d, "IDC_OK");
        confirm("abc");
        assertTrue(protection.isProtected());
        assertTrue(protection.hasOption(2048));
        assertTrue(protection.hasOption(1024) && protection.hasOption(16384));
        assertFalse(protection.hasOption(4));
        assertFalse(view.getUndoManager().canUndo());
        assertFalse(CalcTestSupport.onEdt(d::isShowing));
    }

    /** On a protected sheet a locked cell refuses typed text; a cell unlocked in Format Cells takes it. */
    @Test
    public void lockedCellsRefuseInput() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.onEdt(() -> {
            // Row 0, column 1 is the cell unlocked below; cell row 0, column 0 is left as it was
            // and must refuse input later.
            view.getActiveSheet().getSelection().select(0, 1);
            return null;
        });
        CalcTestSupport.run(CalcActions.FORMAT_CELLS);
        FormatCellsDialog f = CalcTestSupport.find(FormatCellsDialog.class);
        // doClick toggles the Lock box on the protection page so the selected cell is unlocked
        // when OK applies the format.
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) f.protectionPage.getControl("IDC_FORMATCELLS_PROTECTION_LOCK")).doClick();
            return null;
        });
        CalcTestSupport.press(f, "IDC_OK");
        CalcTestSupport.run(CalcActions.PROTECT_SHEET);
        // OK with default options and no password typed protects the sheet without a confirm
        // dialog being waited for.
        CalcTestSupport.press(CalcTestSupport.find(SheetProtectionDialog.class), "IDC_OK");
        assertTrue(view.getActiveSheet().getProtection().isProtected());

        // The commit into the locked cell is queued with invokeLater because it raises a modal
        // message that would block an onEdt call; closeMessage then reads and dismisses it.
        SwingUtilities.invokeLater(() -> view.getBookView().commitInput(0, 0, "5"));
        assertEquals(CalcStrings.getString("ID_MSG_PROTECTED_CELL"), CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            view.getBookView().commitInput(0, 1, "7");
            return null;
        });
        // The refused commit leaves row 0, column 0 empty, while the unlocked neighbour takes 7.
        assertEquals("", view.getActiveSheet().getCellText(0, 0));
        assertEquals("7", view.getActiveSheet().getCellText(0, 1));
    }

    /** Ticking locked ticks unlocked, unticking unlocked unticks locked; a pressed row reads as selected; the protect box off disables OK. */
    @Test
    public void optionRules() throws Exception {
        CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.PROTECT_SHEET);
        SheetProtectionDialog d = CalcTestSupport.find(SheetProtectionDialog.class);
        CalcTestSupport.onEdt(() -> {
            JList list = (JList) d.getControl("IDC_SHEETPROTECTION_LIST");
            // The list model's rows are JCheckBox instances, so isSelected on them reads the ticks
            // directly; row 0 is locked and row 1 unlocked.
            JCheckBox locked = (JCheckBox) list.getModel().getElementAt(0);
            JCheckBox unlocked = (JCheckBox) list.getModel().getElementAt(1);
            list.setSelectedIndex(1);
            // Space on the selected unlocked row unticks it, and by the rule in the doc comment
            // locked is unticked with it.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
            assertFalse(unlocked.isSelected());
            assertFalse(locked.isSelected());
            // Ticking locked through its check box column ticks unlocked too.
            clickOption(list, 0);
            assertTrue(locked.isSelected());
            assertTrue(unlocked.isSelected());
            // A press at x 40, past the check box column, on row 0 must leave its tick alone.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 40, 5, 1, false));
            assertTrue(locked.isSelected());
            // getCellBounds gives row 3's top, so this button-1 press lands inside that row
            // whatever the row height; the list selection then moves from row 0 to row 3.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 40,
                    list.getCellBounds(3, 3).y + 5, 1, false, MouseEvent.BUTTON1));
            assertEquals("false|true", list.isSelectedIndex(0) + "|" + list.isSelectedIndex(3));
            ((TFCheckBox) d.getControl("IDC_SHEETPROTECTION_CHECKPROTECTION")).doClick();
            // With the protect box just unticked by doClick, OK must be disabled.
            assertFalse(((JButton) d.getControl("IDC_OK")).isEnabled());
            return null;
        });
    }
}
