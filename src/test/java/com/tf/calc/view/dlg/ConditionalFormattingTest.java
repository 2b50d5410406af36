/*
 * Checks conditional formatting rules set through the New Rule and Manage Rules dialogs and rules
 * added to the sheet's ConditionalFormats directly. The effect is read back with redRows: which
 * cells of A1:A5 a rule gives a red fill. Each test starts the program and calls fill, which puts
 * 5, 15 and 25 in A1:A3. setRule sets a cell-value rule in the rule dialog and opens its Format
 * dialog to pick red, so the dialogs and redRows agree on the colour index RED. Undo is checked
 * after a new rule and after the manager's commit.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.ConditionalFormats;

/**
 * Format ▸ Conditional Formatting: New Rule… and Manage Rules….
 */
public class ConditionalFormattingTest {
    /**
     * Colour index used both for the fill picked in the Format dialog and for the formats built
     * directly; redRows compares background colours with it.
     */
    private static final int RED = 2;

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** @return the first component of a type inside a container, or null */
    static <T> T child(Container c, Class<T> type) {
        // Searches depth first in component order, testing each child before looking inside it, so
        // the first match in that order is returned.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = child((Container) k, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Fills A1:A3 with 5, 15, 25 and selects A1:A5. */
    private static CalcSheet fill(CalcSheetView view) throws Exception {
        CalcSheet sheet = view.getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "5");
            sheet.setCellInput(1, 0, "15");
            sheet.setCellInput(2, 0, "25");
            sheet.getSelection().setRange(new CellData(0, 0, 4, 0), 0, 0);
            return null;
        });
        return sheet;
    }

    /** @return the rows of A1:A5 painted with a red fill by a rule */
    private static List<Integer> redRows(CalcSheet sheet) throws Exception {
        return CalcTestSupport.onEdt(() -> {
            List<Integer> rows = new ArrayList<>();
            for (int r = 0; r < 5; r++) {
                // A negative index means no rule format applies to the cell.
                int f = sheet.getConditionalFormats().getFormatIndex(r, 0);
                if (f >= 0 && sheet.getBook().getCellFormatTable().getFormat(f).getBackgroundColor() == RED) {
                    rows.add(r);
                }
            }
            return rows;
        });
    }

    /** Sets the rule dialog's "Cell value is" operator and value, and a red fill through its Format… dialog. */
    private static void setRule(EditFormattingRuleDialog d, int operator, String value) throws Exception {
        CellValueIsPanel cv = CalcTestSupport.onEdt(() -> child(d.getContentPane(), CellValueIsPanel.class));
        ConditionalFormatPanel cp = CalcTestSupport.onEdt(() -> child(d.getContentPane(), ConditionalFormatPanel.class));
        CalcTestSupport.onEdt(() -> {
            CellValueIsPanel.getOperatorCombo(cv).setSelectedIndex(operator);
            CellValueIsPanel.getValue1Button(cv).setText(value);
            return null;
        });
        AbstractButton format = CalcTestSupport.onEdt(() -> {
            // The Format button is taken as the first button among the children of the format
            // panel's second component.
            for (Component c : ((Container) cp.getComponent(1)).getComponents()) {
                if (c instanceof AbstractButton) {
                    return (AbstractButton) c;
                }
            }
            return null;
        });
        // The click opens the modal Format dialog, so it is queued with invokeLater, and find
        // waits for that dialog from the test thread instead of blocking on the click.
        SwingUtilities.invokeLater(format::doClick);
        RuleFormatDialog f = CalcTestSupport.find(RuleFormatDialog.class);
        CalcTestSupport.onEdt(() -> {
            TabPageFormatCellsPattern.getBackgroundChooser(f.patternPage).setColorIndex(RED);
            return null;
        });
        CalcTestSupport.press(f, "IDC_OK");
    }

    @Test
    public void newRulePaintsTheCellsWhereItHoldsAndUndoes() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view);
        CalcTestSupport.run(CalcActions.NEW_FORMATTING_RULE);
        EditFormattingRuleDialog d = CalcTestSupport.find(EditFormattingRuleDialog.class);
        // With 5, 15 and 25 in A1:A3, operator index 4 with value 10 is expected to paint rows 1
        // and 2, while row 0 and the blank rows 3 and 4 stay unpainted.
        setRule(d, 4, "10");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(List.of(1, 2), redRows(sheet));
        CalcTestSupport.onEdt(() -> {
            // Entering 11 in A1 brings row 0 under the rule as well, so the rule is expected to
            // follow the cell as it changes.
            view.getBookView().commitInput(0, 0, "11");
            return null;
        });
        assertEquals(List.of(0, 1, 2), redRows(sheet));
        // The first undo takes back the entry of 11 and the second takes back the new rule.
        // redRows runs on the event thread after both queued undos, so it sees neither.
        CalcTestSupport.run(CalcActions.UNDO);
        CalcTestSupport.run(CalcActions.UNDO);
        assertEquals(List.of(), redRows(sheet));
    }

    @Test
    public void emptyValueIsRefusedAndTheDialogStays() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view);
        CalcTestSupport.run(CalcActions.NEW_FORMATTING_RULE);
        EditFormattingRuleDialog d = CalcTestSupport.find(EditFormattingRuleDialog.class);
        // An empty value is refused with the invalid-value message, the dialog stays shown, and no
        // rule reaches the sheet.
        setRule(d, 4, "");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(CalcStrings.getString("ID_MSG_ENTERED_CELL_VALUE_IS_INVALID"), CalcTestSupport.closeMessage());
        assertTrue(CalcTestSupport.onEdt(d::isShowing));
        assertEquals(0, sheet.getConditionalFormats().getRules().size());
    }

    @Test
    public void betweenAndFormulaRulesFollowTheirCells() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view);
        ConditionalFormats cf = sheet.getConditionalFormats();
        CellRangeList a1a5 = new CellRangeList();
        a1a5.add(new CellData(0, 0, 4, 0));
        int red = CalcTestSupport.onEdt(() -> {
            // Format 0 is copied and given a red background and pattern type 1, the solid fill
            // code of PatternConstants. The copy is then looked up in the table to get an index
            // that rules can refer to.
            CellFormat f = (CellFormat) sheet.getBook().getCellFormatTable().getFormat(0).clone();
            f.setBackgroundColor(RED);
            f.setPatternType((byte) 1);
            return sheet.getBook().getCellFormatTable().getIndex(f);
        });
        // Operator 0 with the bounds given high first, 30 then 12. The expected rows 1 and 2 (15
        // and 25) lie between them, while 5 and the blanks do not.
        CellValueRule between = new CellValueRule(cf.indexOf(a1a5), red, (byte) 0, bytes("30"), bytes("12"));
        cf.add(between, true);
        assertEquals(List.of(1, 2), redRows(sheet));
        cf.remove(between);
        // A1 is relative and moves down with each row, while $A$2 stays fixed at 15. So 5>15 and
        // 15>15 fail, 25>15 holds, and the blank rows fail, leaving only row 2 red.
        cf.add(new com.tf.cvcalc.doc.FormulaRule(cf.indexOf(a1a5), red, bytes("A1>$A$2")), true);
        assertEquals(List.of(2), redRows(sheet));
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void managerCommitsNewEditedAndDeletedRulesAsOneUndo() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = fill(view);
        ConditionalFormats cf = sheet.getConditionalFormats();
        CellRangeList a1a5 = new CellRangeList();
        a1a5.add(new CellData(0, 0, 4, 0));
        // Both rules carry format index -1, so neither paints red, and r3 is given priority 1.
        CellRule r2 = new CellValueRule(cf.indexOf(a1a5), -1, (byte) 2, bytes("5"));
        CellRule r3 = new CellValueRule(cf.indexOf(a1a5), -1, (byte) 2, bytes("25"));
        r3.setPriority(1);
        cf.add(r2, true);
        cf.add(r3, true);

        CalcTestSupport.run(CalcActions.MANAGE_FORMATTING_RULES);
        // run queues the action so the modal manager can open; press below returns once the rule
        // dialog it opens runs its own event loop.
        CalcSheetOwner m = CalcTestSupport.find(CalcSheetOwner.class);
        JList<?> list = (JList<?>) m.getControl("IDC_CF_RULE_LIST");
        CalcTestSupport.press(m, "IDC_CF_NEW_RULE");
        EditFormattingRuleDialog d = CalcTestSupport.find(EditFormattingRuleDialog.class);
        setRule(d, 4, "10");
        CalcTestSupport.press(d, "IDC_OK");
        // The manager is found again to wait until it is shown and active once the rule dialog has
        // gone; the list fetched earlier is still the one read.
        m = CalcTestSupport.find(CalcSheetOwner.class);
        // The new rule joins r2 and r3 in the manager's list.
        assertEquals(3, (int) CalcTestSupport.onEdt(() -> list.getModel().getSize()));

        CalcTestSupport.onEdt(() -> {
            list.setSelectedIndex(0);
            return null;
        });
        CalcTestSupport.press(m, "IDC_CF_EDIT_RULE");
        d = CalcTestSupport.find(EditFormattingRuleDialog.class);
        setRule(d, 2, "15");
        CalcTestSupport.press(d, "IDC_OK");
        m = CalcTestSupport.find(CalcSheetOwner.class);
        CalcTestSupport.onEdt(() -> {
            list.setSelectedIndex(1);
            return null;
        });
        CalcTestSupport.press(m, "IDC_CF_DELETE_RULE");
        // The new rule, the edit and the deletion are held in the manager, and none of them
        // reaches the sheet before OK, so no row is red yet.
        assertEquals(List.of(), redRows(sheet));
        CalcTestSupport.press(m, "IDC_OK");

        // After OK, two rules remain. The first carries the edited operator 2 and value 15 at
        // priority 0, and with 15 and 25 in A2:A3, rows 1 and 2 turn red.
        List<CellRule> rules = cf.getRules();
        assertEquals(2, rules.size());
        assertEquals(2, ((CellValueRule) rules.get(0)).getOperator());
        assertEquals("15", new String(((CellValueRule) rules.get(0)).getFormula1(), StandardCharsets.UTF_8));
        assertEquals(0, rules.get(0).getPriority());
        assertEquals(List.of(1, 2), redRows(sheet));
        CalcTestSupport.run(CalcActions.UNDO);
        // Waits for the queued undo to run before the rules are read.
        CalcTestSupport.onEdt(() -> null);
        // One undo brings back r2 and r3 as they were, the same objects in the same order. This
        // shows that the manager's new, edited and deleted rules were committed as a single step.
        assertEquals(List.of(r2, r3), new ArrayList<>(cf.getRules()));
        assertSame(r3, cf.getRules().get(1));
    }
}
