/*
 * Drives the Spelling and AutoCorrect Options dialogs through their menu actions and checks the
 * cells they change. Each test starts a sheet view with CalcTestSupport.start and fills cells and
 * selections on the event thread through onEdt. It then runs an action, finds the modal dialog it
 * opens, sets the dialog's controls and clicks its buttons with press. Message boxes are read and
 * dismissed with closeMessage. tearDown drops the stored "teh" AutoCorrect entry and closes the
 * view, so no test inherits another's state.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.doc.CellData;
import com.tf.xcom.autocorrect.AutoCorrect;
import com.tf.xcom.autocorrect.AutoCorrectDialog;
import com.tf.xcom.nspeller.SpellingDialog;

/**
 * Tools ▸ Spelling and Tools ▸ AutoCorrect Options, each run from its menu action.
 */
public class SpellingTest {
    /**
     * The message every spelling run ends with, once no misspelled word is left to offer.
     */
    private static final String DONE = "The spelling check is complete.";

    @After
    public void tearDown() throws Exception {
        // The AutoCorrect test adds a "teh" entry to the user preferences node of the AutoCorrect
        // package, which outlives the test; removing it here keeps later runs from starting with
        // that replacement in place.
        Preferences.userNodeForPackage(AutoCorrect.class).remove("teh");
        CalcTestSupport.close();
    }

    /** Clicks a button later on the event thread and waits until the next modal window runs. */
    private static void press(Component button) throws Exception {
        // invokeLater keeps the test thread free if the click opens a modal window. The empty
        // invokeAndWait then returns once the click has run, or once the modal window's own event
        // loop has taken over.
        SwingUtilities.invokeLater(((AbstractButton) button)::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Read on the event thread, since the dialog updates its fields there.
     */
    private static String text(Component field) throws Exception {
        return CalcTestSupport.onEdt(() -> ((JTextField) field).getText());
    }

    @Test
    public void spellingOffersEachWordAndChangesAll() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcTestSupport.run(CalcActions.SPELLING);
        // With an empty book the check ends at once with the completion message.
        assertEquals(DONE, CalcTestSupport.closeMessage());

        CalcSheet sheet = view.getBook().getSheet(0);
        CalcSheet other = view.getBook().getSheet(1);
        // Two misspellings on the first sheet and one on the second. The C3:D4 selection on the
        // second sheet, which is not the active one, does not confine the check.
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "teh cat");
            sheet.setCellInput(2, 2, "teh end");
            other.setCellInput(0, 0, "one cat");
            other.setCellInput(1, 0, "a dgo");
            other.getSelection().setRange(new CellData(2, 2, 3, 3), 2, 2);
            return null;
        });
        CalcTestSupport.run(CalcActions.SPELLING);
        SpellingDialog d = CalcTestSupport.find(SpellingDialog.class);
        assertEquals("teh", text(d.getControl("IDC_SPELL_WORD")));
        assertEquals("the", text(d.getControl("IDC_SPELL_CHANGE_TO")));
        // Change All also fixes the "teh" in C3 before the dialog reaches it, so the next word
        // offered is "dgo" on the other sheet.
        press(d.getControl(SpellingDialog.CHANGE_ALL));
        assertEquals("dgo", text(d.getControl("IDC_SPELL_WORD")));
        // Picking a suggestion replaces the default Change-to text, so Change writes "dog" rather
        // than the first suggestion.
        CalcTestSupport.onEdt(() -> {
            ((JList<?>) d.getControl("IDC_SPELL_SUGGESTIONS")).setSelectedValue("dog", false);
            return null;
        });
        press(d.getControl(SpellingDialog.CHANGE));
        assertEquals(DONE, CalcTestSupport.closeMessage());
        assertEquals("the cat", sheet.getCellText(0, 0));
        assertEquals("a dog", other.getCellText(1, 0));
        assertEquals("the end", sheet.getCellText(2, 2));
    }

    @Test
    public void selectionIsCheckedAloneAndPendingChangeKeepsItsCell() throws Exception {
        // Only the active sheet's B2:C3 selection should be checked. "qqx" in D4 and "wwq" on the
        // second sheet lie outside it and must never be offered.
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getBook().getSheet(0);
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(1, 1, "xqz zzq");
            sheet.setCellInput(2, 2, "zzq");
            sheet.setCellInput(3, 3, "qqx");
            view.getBook().getSheet(1).setCellInput(2, 1, "wwq");
            view.getBook().getSheet(1).getSelection().setRange(new CellData(0, 0, 3, 3), 0, 0);
            sheet.getSelection().setRange(new CellData(1, 1, 2, 2), 1, 1);
            return null;
        });
        CalcTestSupport.run(CalcActions.SPELLING);
        SpellingDialog d = CalcTestSupport.find(SpellingDialog.class);
        assertEquals("xqz", text(d.getControl("IDC_SPELL_WORD")));
        // A typed replacement rather than a suggestion.
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_SPELL_CHANGE_TO")).setText("box");
            return null;
        });
        press(d.getControl(SpellingDialog.CHANGE));
        assertEquals("zzq", text(d.getControl("IDC_SPELL_WORD")));
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_SPELL_CHANGE_TO")).setText("yes");
            return null;
        });
        // The "xqz" change is already in B2, so Change All must add "yes" to the same cell and
        // also to C3.
        press(d.getControl(SpellingDialog.CHANGE_ALL));
        assertEquals(DONE, CalcTestSupport.closeMessage());
        assertEquals("box yes", sheet.getCellText(1, 1));
        // No cell gets created at A2, so the changes were written back only to the cells they came
        // from.
        assertNull(sheet.getCell(1, 0));
        assertEquals("yes", sheet.getCellText(2, 2));
        assertEquals("qqx", sheet.getCellText(3, 3));
    }

    @Test
    public void autoCorrectReplacesTypedWords() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        // Add with both fields empty is refused with a message, and the dialog stays open for the
        // real entry.
        CalcTestSupport.run(CalcActions.AUTOCORRECT_OPTIONS);
        AutoCorrectDialog d = CalcTestSupport.find(AutoCorrectDialog.class);
        press(d.getControl("IDC_AUTOCORRECT_ADD"));
        assertEquals("Type the word to replace, without spaces.", CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_AUTOCORRECT_REPLACE")).setText("teh");
            ((JTextField) d.getControl("IDC_AUTOCORRECT_WITH")).setText("the");
            return null;
        });
        press(d.getControl("IDC_AUTOCORRECT_ADD"));
        press(d.getControl("IDC_OK"));
        CalcTestSupport.onEdt(() -> {
            // commitInput is the typing path, so AutoCorrect applies to it. Words directly before
            // a comma or a period are replaced as well.
            view.getBookView().commitInput(0, 0, "teh cat, teh.");
            view.getBookView().commitInput(1, 0, "=\"teh\"");
            return null;
        });
        assertEquals("the cat, the.", view.getBook().getSheet(0).getCellText(0, 0));
        // A string literal inside a formula keeps the misspelling, so AutoCorrect leaves formula
        // input alone.
        assertEquals("teh", view.getBook().getSheet(0).getCellText(1, 0));
    }
}
