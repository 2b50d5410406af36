package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;

/**
 * Picking references on the sheet into a dialog's field while the book view is in dialog mode.
 */
public class ReferencePickingTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    @Test
    public void picksReplaceTheLastPickTypedOperatorsAppendAndTheSheetIsFollowed() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.NEW_FORMATTING_RULE);
        EditFormattingRuleDialog d = CalcTestSupport.find(EditFormattingRuleDialog.class);
        JTextField field = CalcTestSupport.onEdt(() -> CellValueIsPanel.getValue1Button(
                ConditionalFormattingTest.child(d.getContentPane(), CellValueIsPanel.class)).getTextField());
        CalcTestSupport.onEdt(() -> {
            // as a click into the field: the dialog comes to the front with the field focused
            d.toFront();
            field.requestFocus();
            return null;
        });
        waitForFocus(field);
        pick(view, 2, 2);
        pick(view, 3, 3);
        assertEquals("=$D$4", CalcTestSupport.onEdt(field::getText));
        waitForFocus(field);
        key(KeyEvent.VK_ADD, '+');
        pick(view, 4, 4);
        assertEquals("=$D$4+$E$5", CalcTestSupport.onEdt(field::getText));
        CalcTestSupport.onEdt(() -> {
            view.getBookView().setActiveSheet(1);
            return null;
        });
        assertEquals("=$D$4+Sheet2!$E$5", CalcTestSupport.onEdt(field::getText));
        CalcTestSupport.onEdt(() -> {
            field.selectAll();
            return null;
        });
        NamesTest.drag(view, 1, 1, 1, 1);
        assertEquals("=Sheet2!$B$2", CalcTestSupport.onEdt(field::getText));
        waitForFocus(field);
        key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertEquals("=Sheet2!$B$3", CalcTestSupport.onEdt(field::getText));
        // a capital A typed with Shift is an edit: the next pick is appended
        key(KeyEvent.VK_A, 'A', InputEvent.SHIFT_DOWN_MASK);
        pick(view, 3, 3);
        assertEquals("=Sheet2!$B$3A+Sheet2!$D$4", CalcTestSupport.onEdt(field::getText));
    }

    /** Presses a key, and types its character if it has one, on what has the keyboard. */
    private static void key(int code, char c) throws Exception {
        key(code, c, 0);
    }

    /** Presses a key with modifiers held, and types its character if it has one, on what has the keyboard. */
    private static void key(int code, char c, int modifiers) throws Exception {
        CalcTestSupport.onEdt(() -> {
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, 0L, modifiers, code, c));
            if (c != KeyEvent.CHAR_UNDEFINED) {
                owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, 0L, modifiers, KeyEvent.VK_UNDEFINED, c));
            }
            return null;
        });
    }

    /** Clicks a cell while the dialog picks and lets the dialog come back from its reference bar. */
    private static void pick(CalcSheetView view, int row, int col) throws Exception {
        NamesTest.drag(view, row, col, row, col);
        for (int i = 0; i < 3; i++) {
            CalcTestSupport.onEdt(() -> null);
        }
    }

    /** Waits a while for a component to get the keyboard. */
    static void waitForFocus(Component c) throws Exception {
        for (int i = 0; i < 40 && !CalcTestSupport.onEdt(c::isFocusOwner); i++) {
            Thread.sleep(50);
        }
    }
}
