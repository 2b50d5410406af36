package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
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

    /** Clicks a point of a shown component with the real mouse. */
    private static void click(Robot robot, Component c, int x, int y) throws Exception {
        Point p = CalcTestSupport.onEdt(c::getLocationOnScreen);
        robot.mouseMove(p.x + x, p.y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    @Test
    public void picksReplaceTheLastPickTypedOperatorsAppendAndTheSheetIsFollowed() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.NEW_FORMATTING_RULE);
        EditFormattingRuleDialog d = CalcTestSupport.find(EditFormattingRuleDialog.class);
        JTextField field = CalcTestSupport.onEdt(() -> CellValueIsPanel.getValue1Button(
                ConditionalFormattingTest.child(d.getContentPane(), CellValueIsPanel.class)).getTextField());
        Component grid = view.getBookView().getSheetComponent();
        Robot robot = new Robot();
        robot.setAutoDelay(50);
        click(robot, field, 5, 5);
        int w = CalcSheet.DEFAULT_COLUMN_WIDTH;
        int h = CalcSheet.DEFAULT_ROW_HEIGHT;
        click(robot, grid, 2 * w + 5, 2 * h + 5);
        click(robot, grid, 3 * w + 5, 3 * h + 5);
        robot.keyPress(KeyEvent.VK_ADD);
        robot.keyRelease(KeyEvent.VK_ADD);
        click(robot, grid, 4 * w + 5, 4 * h + 5);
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
    }
}
