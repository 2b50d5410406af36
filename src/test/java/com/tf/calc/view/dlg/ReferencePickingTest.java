package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.view.CalcSheetView;

/**
 * Picking references on the sheet into a dialog's field while the book view is in dialog mode.
 */
public class ReferencePickingTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    @Test
    public void picksReplaceTheLastPickAndFollowTheSheet() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        JTextField field = new JTextField();
        FormulaInputHelper helper = CalcTestSupport.onEdt(() -> {
            FormulaInputHelper h = new FormulaInputHelper(view, field, true);
            h.attach();
            view.getBookView().setDialogMode(true);
            return h;
        });
        NamesTest.drag(view, 2, 2, 2, 2);
        assertEquals("=$C$3", CalcTestSupport.onEdt(field::getText));
        NamesTest.drag(view, 3, 3, 4, 3);
        assertEquals("=$D$4:$D$5", CalcTestSupport.onEdt(field::getText));
        CalcTestSupport.onEdt(() -> {
            helper.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ADD, '+'));
            field.setText(field.getText() + "+");
            return null;
        });
        NamesTest.drag(view, 4, 4, 4, 4);
        assertEquals("=$D$4:$D$5+$E$5", CalcTestSupport.onEdt(field::getText));
        CalcTestSupport.onEdt(() -> {
            view.getBookView().setActiveSheet(1);
            return null;
        });
        assertEquals("=$D$4:$D$5+Sheet2!$E$5", CalcTestSupport.onEdt(field::getText));
        CalcTestSupport.onEdt(() -> {
            field.selectAll();
            return null;
        });
        NamesTest.drag(view, 1, 1, 1, 1);
        assertEquals("=Sheet2!$B$2", CalcTestSupport.onEdt(field::getText));
    }
}
