/*
 * Tests the text import wizard from its menu action through its three steps to the data placed on
 * the sheet. It also unit-tests the delimiter splitting and the paged file reader the wizard's
 * previews read from. open runs the action, choose picks a temp file in the showing file chooser,
 * and the wizard is then found and stepped with its NEXT button. finish presses OK and accepts the
 * location dialog's proposal. Controls without a getControl accessor are found by recursive,
 * depth-first searches of the component tree.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.ctrl.filter.txt.TextImportSettings;

/**
 * Data ▸ Import External Data ▸ Import Text File…: the wizard's three steps, its advanced
 * settings and the file reader its previews rest on.
 */
public class TextImportTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    private static File file(String name, byte[] data) throws Exception {
        // The "imp" prefix keeps every prefix at least three characters long, as
        // File.createTempFile requires. Files are deleted when the JVM exits.
        File f = File.createTempFile("imp" + name, ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Depth-first, in child order. Returns the first component with the given name, or null if
     * none matches.
     */
    private static Component byName(Container c, String id) {
        for (Component k : c.getComponents()) {
            if (id.equals(k.getName())) {
                return k;
            }
            if (k instanceof Container) {
                Component found = byName((Container) k, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as byName, but it stops at the first JFileChooser.
     */
    private static JFileChooser chooser(Container c) {
        for (Component k : c.getComponents()) {
            JFileChooser found = k instanceof JFileChooser ? (JFileChooser) k : k instanceof Container ? chooser((Container) k) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the menu's action, picks the file in the chooser and returns the wizard it opens. */
    private static ImportWizard open(File f) throws Exception {
        CalcTestSupport.run(CalcActions.IMPORT_TEXT_FILE);
        choose(f);
        return CalcTestSupport.find(ImportWizard.class);
    }

    /** Waits for a file chooser and picks the file in it. */
    static void choose(File f) throws Exception {
        // The chooser appears asynchronously after the action runs. The loop polls all showing
        // windows up to 100 times at 50 ms, about five seconds, before failing.
        for (int i = 0; i < 100; i++) {
            boolean chosen = CalcTestSupport.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    JFileChooser fc = w.isShowing() ? chooser(w) : null;
                    if (fc != null) {
                        // The import chooser must offer exactly two file filters.
                        assertEquals(2, fc.getChoosableFileFilters().length);
                        // approveSelection closes the chooser and lets the action go on to open
                        // the wizard.
                        fc.setSelectedFile(f);
                        fc.approveSelection();
                        return true;
                    }
                }
                return false;
            });
            if (chosen) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser");
    }

    /** Finishes the wizard and takes the location dialog's proposal, the active cell. */
    private static void finish(ImportWizard w) throws Exception {
        CalcTestSupport.press(w, "IDC_OK");
        CalcTestSupport.press(CalcTestSupport.find(ImportDataLocationDialog.class), "IDC_OK");
    }

    @Test
    public void finishPutsTheDataAtAPickedCellOrOnANewSheet() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        File f = file("loc", "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8));
        ImportWizard w = open(f);
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        set(w, "IDC_TEXTFILE_IMPORT_STEP2_COMMA", true);
        CalcTestSupport.press(w, "IDC_OK");
        ImportDataLocationDialog d = CalcTestSupport.find(ImportDataLocationDialog.class);
        assertEquals("=Sheet1!$A$1", ImportDataLocationDialog.getLocationButton(d).getText());
        JTextField field = ImportDataLocationDialog.getLocationButton(d).getTextField();
        // requestFocus is asynchronous, which is why waitForFocus follows outside the event
        // thread.
        CalcTestSupport.onEdt(() -> {
            // as a click into the field: focused, the caret at the end
            d.toFront();
            field.requestFocus();
            field.setCaretPosition(field.getText().length());
            return null;
        });
        ReferencePickingTest.waitForFocus(field);
        // Row 19 and column 7 are zero-based, so the field should read H20.
        NamesTest.drag(view, 19, 7, 19, 7);
        assertEquals("=Sheet1!$H$20", CalcTestSupport.onEdt(field::getText));
        CalcTestSupport.onEdt(() -> {
            ImportDataLocationDialog.getLocationButton(d).setText("abc");
            return null;
        });
        // "abc" is not a reference, so OK shows an error and the dialog stays open for a corrected
        // location.
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("The destination reference is not valid.", CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            ImportDataLocationDialog.getLocationButton(d).setText("=Sheet1!$C$3");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcSheet s = view.getBook().getSheet(0);
        // The data lands at C3: row 2, column 2 holds "a", and the numbers fill row 3 as values.
        assertEquals("a", s.getCellText(2, 2));
        assertEquals("b", s.getCellText(2, 3));
        assertEquals(1.0, s.getValue(3, 2));
        assertEquals(2.0, s.getValue(3, 3));
        // A completed import disposes the wizard.
        assertEquals(false, CalcTestSupport.onEdt(w::isDisplayable));

        ImportWizard w2 = open(f);
        CalcTestSupport.press(w2, "IDC_TEXTFILE_IMPORT_NEXT");
        set(w2, "IDC_TEXTFILE_IMPORT_STEP2_COMMA", true);
        CalcTestSupport.press(w2, "IDC_OK");
        ImportDataLocationDialog d2 = CalcTestSupport.find(ImportDataLocationDialog.class);
        CalcTestSupport.onEdt(() -> {
            // With New sheet chosen, a drag on the grid must no longer rewrite the location text.
            ImportDataLocationDialog.getNewSheetRadio(d2).setSelected(true);
            return null;
        });
        String proposed = CalcTestSupport.onEdt(ImportDataLocationDialog.getLocationButton(d2)::getText);
        NamesTest.drag(view, 5, 5, 5, 5);
        assertEquals(proposed, CalcTestSupport.onEdt(ImportDataLocationDialog.getLocationButton(d2)::getText));
        CalcTestSupport.press(d2, "IDC_OK");
        // The book starts with three sheets, so a fourth holds the import and becomes active,
        // while A1 of the first sheet stays empty. Undo removes the added sheet again.
        assertEquals(4, view.getBook().getSheetCount());
        assertEquals("b", view.getBook().getActiveSheet().getCellText(0, 1));
        assertEquals("", s.getCellText(0, 0));
        CalcTestSupport.run(com.tf.calc.view.action.CalcActions.UNDO);
        assertEquals(3, CalcTestSupport.onEdt(() -> view.getBook().getSheetCount()).intValue());
    }

    /**
     * Sets a toggle button on the event thread, found by its component name.
     */
    private static void set(ImportWizard w, String id, boolean on) throws Exception {
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) byName(w, id)).setSelected(on);
            return null;
        });
    }

    @Test
    public void delimitedCsvWithQualifierFromStartRow() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        // The header line "Head" precedes the data, and "1,5" is quoted so its comma is not a
        // delimiter.
        File f = file("csv", "Head\nName,Qty\nPen,3\nInk,\"1,5\"\n".getBytes(StandardCharsets.UTF_8));
        ImportWizard w = open(f);
        CalcTestSupport.onEdt(() -> {
            ((JSpinner) byName(w, "IDC_TEXTFILE_IMPORT_STEP1_START_ROW")).setValue(2.0);
            return null;
        });
        assertEquals("Name,Qty", w.getPreviewLines()[0]);
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        set(w, "IDC_TEXTFILE_IMPORT_STEP2_TAB", false);
        set(w, "IDC_TEXTFILE_IMPORT_STEP2_COMMA", true);
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        finish(w);
        CalcSheet s = view.getBook().getSheet(0);
        assertEquals("Name", s.getCellText(0, 0));
        assertEquals(3.0, s.getValue(1, 1));
        // The qualified field stays text, not a number, and no fourth row is written.
        assertEquals("1,5", s.getValue(2, 1));
        assertEquals("", s.getCellText(3, 0));
    }

    @Test
    public void fixedWidthWithTwoBreaksOnTheRuler() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        ImportWizard w = open(file("fix", "AAAABBBCC\n1111222 3\n".getBytes(StandardCharsets.US_ASCII)));
        TextImportPreview ruler = fixedWidthRuler(w);
        // In a monospaced font every character has the width of "i", so n*cw is the x position
        // after n characters.
        int cw = ruler.getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 13)).stringWidth("i");
        // a break at 4, one at 6 dragged to 7
        for (int[] x : new int[][] {{4, 4}, {6, 6}, {6, 7}}) {
            CalcTestSupport.onEdt(() -> {
                ruler.paintImmediately(0, 0, ruler.getWidth(), ruler.getHeight());
                ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0, 0, x[0] * cw, 60, 1, false));
                ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_RELEASED, 0, 0, x[1] * cw, 60, 1, false));
                return null;
            });
        }
        finish(w);
        CalcSheet s = view.getBook().getSheet(0);
        assertEquals("AAAA", s.getCellText(0, 0));
        assertEquals("BBB", s.getCellText(0, 1));
        assertEquals("CC", s.getCellText(0, 2));
        // The second line "1111222 3" splits at 4 and 7 into "1111", "222" and " 3". The last part
        // imports as the number 3.
        assertEquals(3.0, s.getValue(1, 2));
    }

    @Test
    public void rulerDoubleClickDropsABreakAndADragPastTheEndStopsAtTheLastCell() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        ImportWizard w = open(file("ruler", "AAAABBBCC\n".getBytes(StandardCharsets.US_ASCII)));
        TextImportPreview ruler = fixedWidthRuler(w);
        int cw = ruler.getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 13)).stringWidth("i");
        CalcTestSupport.onEdt(() -> {
            ruler.paintImmediately(0, 0, ruler.getWidth(), ruler.getHeight());
            // scrolled two characters, a press at 6 dragged out past the right end
            ruler.horizontalScrollBar.setValue(2);
            ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0, 0, 6 * cw, 60, 1, false));
            ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_RELEASED, 0, 0, ruler.getWidth() + 20, 60, 1, false));
            // scrolled back, a break at 4, then a double-click on it
            ruler.horizontalScrollBar.setValue(0);
            // Two single clicks set the break at 4, and the click count of 2 then removes it.
            for (int clicks : new int[] {1, 1, 2}) {
                ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_PRESSED, 0, 0, 4 * cw, 60, clicks, false));
                ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_RELEASED, 0, 0, 4 * cw, 60, clicks, false));
                ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_CLICKED, 0, 0, 4 * cw, 60, clicks, false));
            }
            return null;
        });
        finish(w);
        assertEquals("AAAABBBCC", view.getBook().getSheet(0).getCellText(0, 0));
    }

    /** Chooses Fixed width, goes to step 2 and gives its ruler. */
    private static TextImportPreview fixedWidthRuler(ImportWizard w) throws Exception {
        set(w, "IDC_TEXTFILE_IMPORT_STEP1_DATA_TYPE_FIXED_WIDTH", true);
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        return CalcTestSupport.onEdt(() -> findRuler(w));
    }

    /**
     * Depth-first search for the first TextImportPreview, the fixed-width ruler.
     */
    private static TextImportPreview findRuler(Container c) {
        for (Component k : c.getComponents()) {
            TextImportPreview found = k instanceof TextImportPreview ? (TextImportPreview) k
                    : k instanceof Container ? findRuler((Container) k) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void columnFormatsAndAdvancedSeparators() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        // Five tab-separated fields, each meant for a different column format. Tab is the
        // delimiter without changing step 2.
        ImportWizard w = open(file("fmt", "007\t2020/01/02\t1.234,5\t5-\tx\n".getBytes(StandardCharsets.UTF_8)));
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        TextFileImportStep3Panel p = w.getColumnFormatPanel();
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) p.getControl("IDC_TEXTFILE_IMPORT_STEP3_TEXT")).setSelected(true);
            findPreview(w).selectColumn(1);
            ((JComboBox) p.getControl("IDC_TEXTFILE_IMPORT_STEP3_DATE_COMBO")).setSelectedIndex(2);
            findPreview(w).selectColumn(4);
            ((AbstractButton) p.getControl("IDC_TEXTFILE_IMPORT_STEP3_DO_NOT_IMPORT_COLUMN")).setSelected(true);
            return null;
        });
        // Clicked through an action so the advanced dialog, which is modal, opens without blocking
        // the test thread.
        CalcTestSupport.run(new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                ((AbstractButton) p.getControl("IDC_TEXTFILE_IMPORT_STEP3_ADVANCED")).doClick();
            }
        });
        AdvancedTextImportSettingsDlg adv = CalcTestSupport.find(AdvancedTextImportSettingsDlg.class);
        CalcTestSupport.onEdt(() -> {
            ((JComboBox) adv.getControl("IDC_TEXTFILE_IMPORT_ADVANCED_DECIMAL_SEPERATOR")).setSelectedItem(",");
            ((JComboBox) adv.getControl("IDC_TEXTFILE_IMPORT_ADVANCED_THOUSANDS_SEPERATOR")).setSelectedItem(".");
            return null;
        });
        CalcTestSupport.press(adv, "IDC_OK");
        // Waits until the wizard is back in front after the advanced dialog closes.
        CalcTestSupport.find(ImportWizard.class);
        finish(w);
        CalcSheet s = view.getBook().getSheet(0);
        assertEquals("007", s.getValue(0, 0));
        // 43832 is the date's serial number, and the cell shows it in year-month-day form.
        assertEquals(43832.0, s.getValue(0, 1));
        assertEquals("2020-01-02", s.getCellText(0, 1));
        assertEquals(1234.5, s.getValue(0, 2));
        // A trailing minus makes "5-" the number -5.
        assertEquals(-5.0, s.getValue(0, 3));
        // The skipped column leaves its cell empty.
        assertEquals(null, s.getValue(0, 4));
    }

    @Test
    public void delimitedPreviewMergesRepeatsAndSelectsNoColumnPastTheShownOnes() throws Exception {
        CalcTestSupport.start();
        ImportWizard w = open(file("rep", "a,,,b\n".getBytes(StandardCharsets.UTF_8)));
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        set(w, "IDC_TEXTFILE_IMPORT_STEP2_COMMA", true);
        set(w, "IDC_TEXTFILE_IMPORT_STEP2_CONSECUTIVE", true);
        TextImportPreviewPanel p = CalcTestSupport.onEdt(() -> findPreview(w));
        CalcTestSupport.onEdt(() -> {
            p.paintImmediately(0, 0, p.getWidth(), p.getHeight());
            return null;
        });
        // two cells, a and b: the first empty column is the third
        assertEquals(3, CalcTestSupport.onEdt(p::getFirstEmptyColumn).intValue());
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        CalcTestSupport.onEdt(() -> {
            // scrolled right, a click in the empty column after b, whose header the preview shows
            TextImportPreviewPanel.getHorizontalScrollBar(p).setValue(50);
            p.paintImmediately(0, 0, p.getWidth(), p.getHeight());
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, p.getWidth() - 30, 60, 1, false));
            return null;
        });
        // The click lands past b, but the selection stops at column 2, the empty column right
        // after b.
        assertEquals(2, CalcTestSupport.onEdt(p::getSelectedColumn).intValue());
    }

    /**
     * Depth-first search for the first TextImportPreviewPanel, the wizard's preview grid.
     */
    private static TextImportPreviewPanel findPreview(Container c) {
        for (Component k : c.getComponents()) {
            TextImportPreviewPanel found = k instanceof TextImportPreviewPanel ? (TextImportPreviewPanel) k
                    : k instanceof Container ? findPreview((Container) k) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void previewEndsTheLastLineOnceAndJoinsLinesAcrossBlocks() throws Exception {
        CalcTestSupport.start();
        // With each of CRLF, CR and LF, a terminator after the last line must not add an empty
        // third line.
        for (String end : new String[] {"\r\n", "\r", "\n"}) {
            ImportWizard w = open(file("end", ("a" + end + "b" + end).getBytes(StandardCharsets.US_ASCII)));
            assertArrayEquals(new String[] {"a", "b"}, w.getPreviewLines());
            CalcTestSupport.press(w, "IDC_CANCEL");
        }
        // UTF-8 with a mark, 12 bytes a line: the first 64 KiB block ends inside the é of line 5461
        StringBuilder b = new StringBuilder("\ufeff");
        for (int i = 0; i < 7000; i++) {
            b.append(String.format("\u00e9%09d\n", i));
        }
        ImportWizard w = open(file("blk", b.toString().getBytes(StandardCharsets.UTF_8)));
        CalcTestSupport.onEdt(() -> {
            ((JSpinner) byName(w, "IDC_TEXTFILE_IMPORT_STEP1_START_ROW")).setValue(5462.0);
            return null;
        });
        CalcTestSupport.press(w, "IDC_TEXTFILE_IMPORT_NEXT");
        assertArrayEquals(new String[] {"\u00e9000005461", "\u00e9000005462", "\u00e9000005463", "\u00e9000005464"},
                w.getPreviewLines());
    }

    @Test
    public void splitKeepsQualifiedDelimitersAndMergesRepeats() {
        TextImportSettings o = new TextImportSettings();
        o.setCommaDelimiter(true);
        // Quotes qualify a field, so its comma stays inside. A doubled quote inside a qualified
        // field becomes a single quote.
        assertArrayEquals(new String[] {"a", "b,c", "say \"hi\""}, o.split("a,\"b,c\",\"say \"\"hi\"\"\""));
        o.setTreatConsecutiveAsOne(true);
        assertArrayEquals(new String[] {"a", "b"}, o.split("a,,,b"));
    }

    /**
     * Returns the lines from zero-based line index from onward.
     */
    private static String[] lines(PagedFileReader r, int from) throws Exception {
        return r.getLines(from);
    }

    @Test
    public void readerEndsLinesOnceAndKeepsItsOwnCharset() throws Exception {
        PagedFileReader lf = new PagedFileReader(new RandomAccessFile(file("lf", "a\nb\nc\n".getBytes()), "r"));
        // LF and CRLF files both give three lines, with no empty line after the final terminator.
        assertArrayEquals(new String[] {"a", "b", "c"}, lines(lf, 0));
        PagedFileReader crlf = new PagedFileReader(new RandomAccessFile(file("crlf", "a\r\nb\r\nc\r\n".getBytes()), "r"));
        assertArrayEquals(new String[] {"a", "b", "c"}, lines(crlf, 0));
        // The UTF-8 byte order mark is consumed, so the only line is "x".
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'x'};
        PagedFileReader utf8 = new PagedFileReader(new RandomAccessFile(file("bom", bom), "r"));
        assertArrayEquals(new String[] {"x"}, lines(utf8, 0));
        PagedFileReader plain = new PagedFileReader(new RandomAccessFile(file("plain", "y".getBytes()), "r"));
        // Without a byte order mark the reader falls back to EUC-KR.
        assertEquals("EUC-KR", plain.getCharset());
    }

    @Test
    public void readerCrossesBlocksInUtf16AndWhenGoingBack() throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            b.append(String.format("L%07d\u00e9\n", i));
        }
        byte[] text = b.toString().getBytes(StandardCharsets.UTF_16LE);
        byte[] data = new byte[text.length + 2];
        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFE;
        System.arraycopy(text, 0, data, 2, text.length);
        PagedFileReader r = new PagedFileReader(new RandomAccessFile(file("u16", data), "r"));
        assertEquals("L0000000\u00e9", lines(r, 0)[0]);
        assertEquals("L0006999\u00e9", lines(r, 6999)[0]);
        for (int i = 3270; i < 3290; i++) {
            assertEquals(String.format("L%07d\u00e9", i), lines(r, i)[0]);
        }
        byte[] utf8 = b.toString().getBytes(StandardCharsets.UTF_8);
        PagedFileReader u = new PagedFileReader(new RandomAccessFile(file("u8", utf8), "r"));
        u.setCharset("UTF-8");
        for (int i = 5950; i < 5965; i++) {
            assertEquals(String.format("L%07d\u00e9", i), lines(u, i)[0]);
        }
    }
}
