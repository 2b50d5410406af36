/*
 * Drives Tools ▸ Options the way the menu does and checks what each tab's settings change in the
 * workbook, the preferences and new windows. The tabs covered are calculation mode and iteration,
 * general sheet count, user name and autosave, international separators, and custom lists. The
 * open helper runs the OPTIONS action and finds the dialog. The type helper activates a sheet and
 * commits input there. Several settings are static preferences shared by all windows. tearDown
 * puts them back after every test so one test's choices do not reach the next.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CustomListPreferences;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.base.format.NumberSeparatorFormat;
import com.tf.cvcalc.doc.CalcOptions;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.FrameManager;

/**
 * Tools ▸ Options, opened as the menu does: each tab's settings and what they change.
 */
public class OptionDialogTest {

    /**
     * Resets the static preferences and AutoFill's user lists that tests change, after closing the
     * windows.
     */
    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
        CalcPreferences.setDefaultSheetCount(3);
        CalcPreferences.setAutoSaveEnabled(false);
        NumberSeparatorFormat.setUseSystemSeparator(true);
        CustomListPreferences.clearLists();
        new AutoFill().setUserLists(null);
    }

    private static OptionDialog open() throws Exception {
        CalcTestSupport.run(CalcActions.OPTIONS);
        return CalcTestSupport.find(OptionDialog.class);
    }

    /**
     * Activates the sheet before committing; commitInput is not given a sheet.
     */
    private static void type(CalcSheetView view, int sheet, int row, int col, String text) throws Exception {
        CalcTestSupport.onEdt(() -> {
            view.getBookView().setActiveSheet(sheet);
            view.getBookView().commitInput(row, col, text);
            return null;
        });
    }

    /**
     * The selected tab is remembered even when the dialog is cancelled, so the next open shows tab
     * 2.
     */
    @Test
    public void reopensOnTheLastTab() throws Exception {
        CalcTestSupport.start();
        OptionDialog d = open();
        CalcTestSupport.onEdt(() -> {
            OptionDialog.getTabbedPane(d).setSelectedIndex(2);
            return null;
        });
        CalcTestSupport.press(d, "IDC_CANCEL");
        OptionDialog again = open();
        assertEquals(2, ((JTabbedPane) again.getControl("IDC_OPTIONS_TAB")).getSelectedIndex());
    }

    @Test
    public void manualCalculationWaitsForCalculateNow() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        type(view, 0, 0, 0, "1");
        type(view, 0, 0, 1, "=A1*2");
        OptionDialog d = open();
        CalcTestSupport.press(d, "IDC_OPTIONS_CALC_MANUAL");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(0, view.getBook().getCalcOptions().getCalcMode());
        type(view, 0, 0, 0, "5");
        type(view, 0, 1, 1, "=A1+1");
        assertEquals("2", sheet.getCellText(0, 1));
        assertEquals("a new formula is computed", "6", sheet.getCellText(1, 1));
        CalcTestSupport.onEdt(() -> {
            CalcActions.CALCULATE_NOW.actionPerformed(null);
            return null;
        });
        assertEquals("10", sheet.getCellText(0, 1));
    }

    @Test
    public void maxIterationsIsCheckedThenIterates() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        OptionDialog d = open();
        JTextField max = (JTextField) d.getControl("IDC_OPTIONS_CALC_MAXITERATIONS");
        CalcTestSupport.press(d, "IDC_OPTIONS_CALC_ITERATION");
        for (String bad : new String[] {"abc", "0", "40000"}) {
            CalcTestSupport.onEdt(() -> {
                max.setText(bad);
                return null;
            });
            CalcTestSupport.press(d, "IDC_OK");
            String message = CalcTestSupport.closeMessage();
            assertTrue(message, message.contains(bad.equals("0") ? "greater than 0" : "1 to 32767"));
        }
        CalcOptions options = view.getBook().getCalcOptions();
        assertEquals(false, options.isIteration());
        CalcTestSupport.onEdt(() -> {
            max.setText("50");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // With 50 accepted, iteration is on and the limit is 50.
        assertTrue(options.isIteration());
        assertEquals(50, options.getMaxIterations());
        // A circular reference is computed once a pass, up to the maximum.
        type(view, 0, 0, 0, "=A1+1");
        assertEquals("50", view.getActiveSheet().getCellText(0, 0));
    }

    @Test
    public void calcSheetThenCalcNow() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        for (int s = 0; s < 2; s++) {
            type(view, s, 0, 0, "1");
            type(view, s, 0, 1, "=A1");
        }
        view.getBook().getCalcOptions().setCalcMode((byte) 0);
        type(view, 1, 0, 0, "7");
        type(view, 0, 0, 0, "7");
        OptionDialog d = open();
        CalcTestSupport.press(d, "IDC_OPTIONS_CALC_CALCSHEET");
        assertEquals("7", view.getBook().getSheet(0).getCellText(0, 1));
        assertEquals("1", view.getBook().getSheet(1).getCellText(0, 1));
        CalcTestSupport.press(d, "IDC_OPTIONS_CALC_CALCNOW");
        assertEquals("7", view.getBook().getSheet(1).getCellText(0, 1));
    }

    /**
     * The user name becomes the author of the current book. The sheet count applies to the next
     * book made by New.
     */
    @Test
    public void generalSheetCountAndUserName() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        OptionDialog d = open();
        CalcTestSupport.onEdt(() -> {
            ((TFSpinControl) d.getControl("IDC_OPTIONS_GENERAL_SHEETCOUNT_SPIN")).setNumberValue(5);
            ((JTextField) d.getControl("IDC_OPTIONS_GENERAL_USERNAME_TEXT")).setText("Alice");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Alice", view.getBook().getDocumentProperties().getAuthor());
        CalcTestSupport.onEdt(() -> {
            CalcActions.NEW.actionPerformed(null);
            return null;
        });
        CalcSheetView created = (CalcSheetView) FrameManager.getActiveFrame();
        assertTrue(created != view);
        assertEquals(5, created.getBook().getSheetCount());
    }

    /**
     * Autosave is enabled with a 1-unit interval and backups go to a temporary default path.
     * Calling save directly on each window's controller writes two separate backups. Each backup
     * is read back as an HSSF workbook, where the formula text has no leading "=".
     */
    @Test
    public void autoSaveWritesABackup() throws Exception {
        File dir = Files.createTempDirectory("autosave").toFile();
        CalcPreferences.setDefaultFilePath(dir.getPath());
        CalcSheetView view = CalcTestSupport.start();
        type(view, 0, 0, 0, "42");
        type(view, 0, 1, 0, "=A1*2");
        OptionDialog d = open();
        CalcTestSupport.onEdt(() -> {
            ((JCheckBox) d.getControl("IDC_OPTIONS_GENERAL_ASVINTERVAL_CHECK")).setSelected(true);
            ((TFSpinControl) d.getControl("IDC_OPTIONS_GENERAL_ASVINTERVAL_SPIN")).setNumberValue(1);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertTrue(CalcPreferences.isAutoSaveActive());
        assertEquals(1, CalcPreferences.getAutoSaveInterval());
        CalcSheetView second = CalcTestSupport.onEdt(() -> {
            CalcActions.NEW.actionPerformed(null);
            return (CalcSheetView) FrameManager.getActiveFrame();
        });
        type(second, 0, 0, 0, "7");
        CalcTestSupport.onEdt(() -> {
            second.getBookView().getAutoSaveController().save();
            view.getBookView().getAutoSaveController().save();
            return null;
        });
        File backup = view.getBookView().getAutoSaveController().getBackupFile();
        assertEquals(dir, backup.getParentFile());
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(backup))) {
            assertEquals(42.0, wb.getSheet("Sheet1").getRow(0).getCell(0).getNumericCellValue(), 0);
            assertEquals("A1*2", wb.getSheet("Sheet1").getRow(1).getCell(0).getCellFormula());
        }
        File secondBackup = second.getBookView().getAutoSaveController().getBackupFile();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(secondBackup))) {
            assertEquals("each window has its own backup", 7.0,
                wb.getSheet("Sheet1").getRow(0).getCell(0).getNumericCellValue(), 0);
        }
    }

    @Test
    public void customSeparatorsAndAnEmptyField() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        OptionDialog d = open();
        JTextField decimal = (JTextField) d.getControl("IDC_OPTIONS_INTERNATIONAL_DECIMAL");
        JTextField thousands = (JTextField) d.getControl("IDC_OPTIONS_INTERNATIONAL_THOUSANDS");
        CalcTestSupport.press(d, "IDC_OPTIONS_INTERNATIONAL_USESYSTEM");
        CalcTestSupport.onEdt(() -> {
            decimal.setText(",");
            thousands.setText("");
            thousands.replaceSelection("12");
            assertEquals("a separator is one character, not a digit", "", thousands.getText());
            thousands.setText(".");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcDocument book = view.getBook();
        CellFormat format = new CellFormat();
        format.setNumberFormatIndex(book.getNumberFormatTable().getIndex("#,##0.00"));
        book.getActiveSheet().setCellInput(0, 0, "1234.5");
        book.getActiveSheet().getCell(0, 0).setStyleIndex(book.getCellFormatTable().getIndex(format));
        assertEquals("1.234,50", book.getActiveSheet().getCellText(0, 0));
        OptionDialog again = open();
        CalcTestSupport.onEdt(() -> {
            ((JTextField) again.getControl("IDC_OPTIONS_INTERNATIONAL_DECIMAL")).setText("");
            ((JTextField) again.getControl("IDC_OPTIONS_INTERNATIONAL_THOUSANDS")).setText(" ");
            return null;
        });
        CalcTestSupport.press(again, "IDC_OK");
        assertEquals("an empty field keeps the separator", ',', view.getBook().getDecimalSeparator());
        assertEquals("the other field is still applied", ' ', view.getBook().getThousandsSeparator());
    }

    @Test
    public void customListFeedsAutoFill() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        OptionDialog d = open();
        JList<?> lists = (JList<?>) d.getControl("IDC_OPTIONS_CUSTOMLIST_CUSTOMLIST_LIST");
        JTextArea entries = (JTextArea) d.getControl("IDC_OPTIONS_CUSTOMLIST_ENTRY_TEXT");
        for (String text : new String[] {"High\nMedium\nLow", "", "High\nMedium\nLow", "Alpha\nBeta"}) {
            CalcTestSupport.onEdt(() -> {
                // Index 0 is selected before each Add so every entry goes in as a new list.
                lists.setSelectedIndex(0);
                entries.setText(text);
                return null;
            });
            CalcTestSupport.press(d, "IDC_OPTIONS_CUSTOMLIST_ADD");
        }
        assertEquals("an empty entry and a duplicate add nothing", 7, lists.getModel().getSize());
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("[High,Medium,Low, Alpha,Beta]", java.util.Arrays.toString(new AutoFill().getUserLists()));
        // Filling A1:A4 from "Medium" follows the High, Medium, Low list and wraps: Medium, Low,
        // High, Medium.
        type(view, 0, 0, 0, "Medium");
        CalcTestSupport.onEdt(() -> {
            view.getActiveSheet().getSelection().setRange(new CellData(0, 0, 3, 0), 0, 0);
            return null;
        });
        CalcTestSupport.run(CalcActions.FILL_SERIES);
        FillSeriesDlg fill = CalcTestSupport.find(FillSeriesDlg.class);
        CalcTestSupport.press(fill, "IDC_SERIES_AUTOFILL");
        CalcTestSupport.press(fill, "IDC_OK");
        StringBuilder filled = new StringBuilder();
        for (int r = 0; r < 4; r++) {
            filled.append(view.getActiveSheet().getCellText(r, 0)).append(' ');
        }
        assertEquals("Medium Low High Medium ", filled.toString());
    }
}
