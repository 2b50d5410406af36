/*
 * Exercises File > Page Setup through its dialogs on the event thread. The first test edits a
 * custom header, sets a font through the Font dialog including its colour palette, and checks the
 * preview strip, the stored header runs and their font-table entry, and the preview after
 * reopening. The second test moves and renames sheets first, so print area and print titles must
 * resolve to the right sheet. It then checks rejected input, range picking through the
 * InputButtonDialog bar by cell and by dragging the row headers, and what is stored on OK. The
 * helpers read the preview sections and collect the range fields in component order.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.view.CVTextButton;

/**
 * File > Page Setup: the custom header editor with its Font dialog and the preview strip, and the
 * Sheet page's print area and print titles with range picking.
 */
public class PageSetupDialogTest {

    /**
     * JUnit runs this after every test, even a failing one, so close always runs.
     */
    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    @Test
    public void customHeaderShowsInPreviewAndIsKept() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        CalcTestSupport.run(CalcActions.PAGE_SETUP);
        PageSetupDialog ps = CalcTestSupport.find(PageSetupDialog.class);
        CalcTestSupport.press(ps, "IDC_PAGESETUP_CUSTOM_HEADER");
        HeaderFooterDialog hf = CalcTestSupport.find(HeaderFooterDialog.class);
        CalcTestSupport.onEdt(() -> {
            // The left section's text is selected so the Font dialog's settings apply to it.
            HeaderFooterDialog.getLeftText(hf).setText("Draft");
            HeaderFooterDialog.getLeftText(hf).selectAll();
            return null;
        });
        // Button 0 opens the Font dialog for the selected text.
        CalcTestSupport.press(hf, "IDC_HEADERFOOTER_BTN_0");
        FontDialog fd = CalcTestSupport.find(FontDialog.class);
        CalcTestSupport.onEdt(() -> {
            // A size that is not a number is refused on OK with a message containing 409, and the
            // dialog stays open for a new value.
            fd.fontTab.setFontSize("abc");
            return null;
        });
        CalcTestSupport.press(fd, "IDC_OK");
        assertTrue(CalcTestSupport.closeMessage().contains("409"));
        CalcTestSupport.onEdt(() -> {
            fd.fontTab.setFontSize("72");
            return null;
        });
        // The 72-point size must not squeeze the Color button below 110 pixels wide.
        assertTrue("the Color button keeps its size",
            CalcTestSupport.onEdt(() -> fd.fontTab.getControl("IDC_FONT_COLOR").getWidth() >= 110));
        int red = CalcTestSupport.onEdt(() -> {
            fd.fontTab.setFontSize("14");
            ((javax.swing.JList<?>) fd.fontTab.getControl("IDC_FONT_STYLE_LIST")).setSelectedIndex(2);
            // as the user chooses: a click on the Color button, then on the red swatch of its palette
            TFColorChooser chooser = (TFColorChooser) fd.fontTab.getControl("IDC_FONT_COLOR");
            chooser.doClick();
            // The click opens the palette as a popup menu, the first entry on the menu selection
            // path; its first child holds the swatches, and the one whose background equals
            // Color.RED is clicked.
            Container palette = (Container) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component swatch : ((Container) palette.getComponent(0)).getComponents()) {
                if (Color.RED.equals(swatch.getBackground())) {
                    ((AbstractButton) swatch).doClick();
                    break;
                }
            }
            // The chosen colour's index is returned so the stored font can be compared with it.
            return chooser.getColorIndex();
        });
        assertEquals("the sample shows the colour", Color.RED,
            CalcTestSupport.onEdt(() -> fd.fontTab.getControl("IDC_FONT_PREVIEW").getForeground()));
        CalcTestSupport.press(fd, "IDC_OK");
        // Makes the centre section active, so button 1 inserts its field there; the field is
        // stored as &[Page] and previews as 1.
        CalcTestSupport.onEdt(() -> HeaderFooterDialog.setActiveText(hf, HeaderFooterDialog.getCenterText(hf)));
        CalcTestSupport.press(hf, "IDC_HEADERFOOTER_BTN_1");
        CalcTestSupport.press(hf, "IDC_OK");
        // Left Draft, centre 1 and an empty right section; the width check shows the preview
        // editors have been laid out.
        assertEquals("Draft|1|", CalcTestSupport.onEdt(() -> preview(ps)));
        assertTrue(CalcTestSupport.onEdt(() -> ((HeaderFooterPanel) ps.previewPanel.layers[0]).sectionEditors[0].getWidth() > 0));
        CalcTestSupport.press(ps, "IDC_OK");

        // The header keeps text runs per section, and each run's font is found through the book's
        // font table by index.
        TextRun[] left = book.getActiveSheet().getPageSetup().getHeader().getLeft();
        FontFormat font = book.getFontTable().get(left[0].getFontIndex());
        assertEquals("Draft", left[0].getText());
        assertEquals(14, Math.round(font.getSize()));
        assertEquals(Font.BOLD, font.getStyle());
        assertEquals(red, font.getColor());
        assertEquals("&[Page]", book.getActiveSheet().getPageSetup().getHeader().getCenter()[0].getText());

        CalcTestSupport.run(CalcActions.PAGE_SETUP);
        PageSetupDialog again = CalcTestSupport.find(PageSetupDialog.class);
        assertEquals("Draft|1|", CalcTestSupport.onEdt(() -> preview(again)));
        // On reopening, the preview is rebuilt from the stored header and the header combo has no
        // selection, index -1.
        assertEquals(-1, (int) CalcTestSupport.onEdt(() -> again.activeCombo.getSelectedIndex()));
    }

    @Test
    public void printAreaAndTitlesOnAMovedSheet() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcDocument book = view.getBook();
        CalcTestSupport.onEdt(() -> {
            // Moves the first sheet to position 3 and renames the sheet now at index 1, so Sheet1
            // ends up at index 2 and names must follow it there.
            view.getBookView().setActiveSheet(0);
            view.getBookView().moveSheet(3);
            book.getSheet(1).setSheetName("Data");
            return null;
        });
        CalcSheet sheet1 = book.getSheet(2);
        assertEquals("Sheet1", sheet1.getSheetName());
        CalcTestSupport.run(CalcActions.PAGE_SETUP);
        PageSetupDialog ps = CalcTestSupport.find(PageSetupDialog.class);
        // Collects the range fields in component order; the test uses them as print area, rows to
        // repeat and columns to repeat.
        List<CVTextButton> f = CalcTestSupport.onEdt(() -> fields(ps, new ArrayList<>()));

        // An unfinished range is refused on OK with the invalid formula message.
        setText(f.get(0), "A1:");
        CalcTestSupport.press(ps, "IDC_OK");
        assertEquals(com.tf.calc.doc.CalcStrings.getString("ID_MSG_NAME_HAS_INVALID_FORMULA"), CalcTestSupport.closeMessage());
        setText(f.get(0), "A1:C9");
        // Two separate row blocks are refused as print titles; the dialog stays open and even the
        // valid print area is not stored.
        setText(f.get(1), "$1:$2,$5:$6");
        CalcTestSupport.press(ps, "IDC_OK");
        assertEquals(com.tf.calc.doc.CalcStrings.getString("ID_MSG_PRINT_TITLES_MUST_BE_CONTIGUOUS"), CalcTestSupport.closeMessage());
        assertTrue(CalcTestSupport.onEdt(ps::isShowing));
        assertNull(sheet1.getPageSetup().getPrintArea());

        // pick the rows on the sheet: the bar takes the whole row of the clicked cell
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) f.get(1).getComponent(1)).doClick();
            return null;
        });
        InputButtonDialog bar = CalcTestSupport.find(InputButtonDialog.class);
        assertFalse(CalcTestSupport.onEdt(ps::isShowing));
        CalcTestSupport.onEdt(() -> {
            view.getBookView().moveActiveCell(1, 0, false);
            view.getBookView().moveActiveCell(0, 0, true);
            return null;
        });
        // Moving the active cell to row index 1 makes the bar read the whole of row 2.
        assertEquals("=$2:$2", CalcTestSupport.onEdt(bar::getButtonText));
        // a drag down the row headers picks whole rows
        CalcTestSupport.onEdt(() -> {
            // The sheet's row header is the row-header view of the JScrollPane around the sheet
            // component.
            Component rows = ((javax.swing.JScrollPane) SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class,
                    view.getBookView().getSheetComponent())).getRowHeader().getView();
            for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_DRAGGED}) {
                // The press lands in the first row and the drag one default row height lower, in
                // the second, so the bar reads rows 1 to 2.
                int y = id == java.awt.event.MouseEvent.MOUSE_PRESSED ? 5 : CalcSheet.DEFAULT_ROW_HEIGHT + 5;
                rows.dispatchEvent(new java.awt.event.MouseEvent(rows, id, 0L, 0, 5, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
            }
            return null;
        });
        assertEquals("=$1:$2", CalcTestSupport.onEdt(bar::getButtonText));
        // Queued with invokeLater rather than run through onEdt, so the test thread does not wait
        // on the click and goes straight to waiting for Page Setup to reappear.
        SwingUtilities.invokeLater(() -> ((AbstractButton) bar.getTextButton().getComponent(1)).doClick());
        CalcTestSupport.find(PageSetupDialog.class);
        assertEquals("=$1:$2", CalcTestSupport.onEdt(f.get(1)::getText));

        // after a rows pick, the print area still takes several ranges
        setText(f.get(0), "A1:C9,E1:E3");
        setText(f.get(1), "$1:$2");
        setText(f.get(2), "$A:$A");
        CalcTestSupport.press(ps, "IDC_OK");
        // Each print area range is stored as a CellData: A1:C9 as rows 0 to 8 and columns 0 to 2,
        // E1:E3 as rows 0 to 2 in column 4.
        assertEquals(new CellData(0, 0, 8, 2), sheet1.getPageSetup().getPrintArea().get(0));
        assertEquals(new CellData(0, 4, 2, 4), sheet1.getPageSetup().getPrintArea().get(1));
        // Titles are stored as one Print_Titles name scoped to sheet index 2, where Sheet1 now is;
        // its formula bytes join both title ranges with the sheet prefix, and rows to repeat hands
        // back that same name object.
        int name = book.getNameTable().findSheetName("Print_Titles", 2);
        assertEquals("Sheet1!$1:$2,Sheet1!$A:$A", new String(book.getNameTable().getName(name).getFormula(), "UTF-8"));
        assertEquals(book.getNameTable().getName(name), sheet1.getPageSetup().getRowsToRepeat());

        CalcTestSupport.run(CalcActions.PAGE_SETUP);
        PageSetupDialog again = CalcTestSupport.find(PageSetupDialog.class);
        List<CVTextButton> g = CalcTestSupport.onEdt(() -> fields(again, new ArrayList<>()));
        // Reopened, the print area shows sheet-qualified absolute references while the title
        // fields show rows and columns alone.
        assertEquals("=Sheet1!$A$1:$C$9,Sheet1!$E$1:$E$3|=$1:$2|=$A:$A",
                CalcTestSupport.onEdt(() -> g.get(0).getText() + "|" + g.get(1).getText() + "|" + g.get(2).getText()));
    }

    /**
     * Joins the three section editors with |, so an empty right section leaves a trailing bar, as
     * in Draft|1|.
     */
    private static String preview(PageSetupDialog ps) {
        HeaderFooterPanel p = (HeaderFooterPanel) ps.previewPanel.layers[0];
        return p.sectionEditors[0].getText() + "|" + p.sectionEditors[1].getText() + "|" + p.sectionEditors[2].getText();
    }

    /**
     * Depth-first walk that does not descend into a CVTextButton, so its own children are never
     * collected.
     */
    private static List<CVTextButton> fields(Container c, List<CVTextButton> found) {
        for (Component child : c.getComponents()) {
            if (child instanceof CVTextButton) {
                found.add((CVTextButton) child);
            } else if (child instanceof Container) {
                fields((Container) child, found);
            }
        }
        return found;
    }

    private static void setText(CVTextButton field, String text) throws Exception {
        CalcTestSupport.onEdt(() -> {
            field.setText(text);
            return null;
        });
    }
}
