/*
 * Opens Format Cells on a chosen block through the Format Cells action and works the alignment,
 * pattern, border, number and protection pages by reaching their fields and controls directly. It
 * then checks the CellFormat each cell ends with, along with row heights, merges and undo. The
 * open helper sets the selection before it runs the action. redMarker paints the orientation dial
 * into an offscreen image and finds its red marker, so the dial tests can compare where the marker
 * is drawn before and after an input.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.control.TFSpinControl;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellData;

/**
 * Format Cells from Format ▸ Cells….
 */
public class FormatCellsTest {

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /**
     * Selects r1,c1 to r2,c2 with r1,c1 active, runs the action, and returns the dialog it opened.
     */
    private static FormatCellsDialog open(CalcSheetView view, int r1, int c1, int r2, int c2) throws Exception {
        CalcTestSupport.onEdt(() -> {
            view.getActiveSheet().getSelection().setRange(new CellData(r1, c1, r2, c2), r1, c1);
            return null;
        });
        CalcTestSupport.run(CalcActions.FORMAT_CELLS);
        return CalcTestSupport.find(FormatCellsDialog.class);
    }

    /** Turns a spin control the way the user does, through its spinner. */
    private static void spin(TFSpinControl spin, double value) {
        spin.setValue(value);
    }

    @Test
    public void fillOutlineAndCentreOnABlockUndoAsOne() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        // The text is long enough that wrapping it must raise the row above twice the default
        // height.
        String text = "A long text that wraps around";
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, text);
            return null;
        });
        FormatCellsDialog d = open(view, 0, 0, 1, 1);
        CalcTestSupport.onEdt(() -> {
            // Turns wrapping on and picks horizontal index 2, background colour 5 with pattern 1,
            // border colour 2 and the outline preset, all for A1:B2.
            d.alignmentPage.wrapTextBox.doClick();
            d.alignmentPage.horizontalList.setSelectedIndex(2);
            TabPageFormatCellsPattern.getBackgroundChooser(d.patternPage).setColorIndex(5);
            TabPageFormatCellsPattern.getPatternChooser(d.patternPage).setSelectedPattern(1);
            d.borderPage.getColorChooser().setColorIndex(2);
            ((PresetButton) ((JPanel) d.borderPage.getControl("IDC_FORMATCELLS_BORDER_OUTLINE_CONTROL")).getComponent(0)).doClick();
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // The outline goes only on the block's outer edges: A1 gets top and left borders but no
        // right border, and B2 gets right and bottom borders but no top border.
        CellFormat a1 = sheet.getFormat(0, 0);
        CellFormat b2 = sheet.getFormat(1, 1);
        assertEquals(CellFormat.H_CENTER, a1.getHorizontal());
        assertEquals(1, a1.getPatternType());
        assertEquals(5, a1.getPatternColor());
        assertEquals(1, a1.getTopBorderStyle());
        assertEquals(2, a1.getLeftBorderColor());
        assertEquals(0, a1.getRightBorderStyle());
        assertEquals(1, b2.getRightBorderStyle());
        assertEquals(1, b2.getBottomBorderStyle());
        assertEquals(0, b2.getTopBorderStyle());
        // The wrapped text in A1 makes row 1 more than twice the default height.
        assertTrue(sheet.getRowHeight(0) > 2 * CalcSheet.DEFAULT_ROW_HEIGHT);
        CalcTestSupport.onEdt(() -> {
            // Text committed later into B2 wraps as well, because the wrap format covers the whole
            // block, and it raises row 2.
            view.getBookView().commitInput(1, 1, text);
            return null;
        });
        assertTrue(sheet.getRowHeight(1) > 2 * CalcSheet.DEFAULT_ROW_HEIGHT);

        // The first of the two undos takes back the text typed into B2, and the second takes back
        // the whole dialog change, heights and formats together.
        CalcTestSupport.run(CalcActions.UNDO);
        CalcTestSupport.run(CalcActions.UNDO);
        CalcTestSupport.onEdt(() -> null);
        assertEquals(CalcSheet.DEFAULT_ROW_HEIGHT, sheet.getRowHeight(0));
        assertEquals(CalcSheet.DEFAULT_ROW_HEIGHT, sheet.getRowHeight(1));
        assertEquals(0, sheet.getFormat(0, 0).getPatternType());
        assertEquals(0, sheet.getFormat(1, 1).getBottomBorderStyle());
    }

    @Test
    public void numberFormatShowsTheValueAndABadFormatKeepsTheDialog() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            sheet.setCellInput(0, 0, "1234.5");
            return null;
        });
        FormatCellsDialog d = open(view, 0, 0, 0, 0);
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.formatPage.getControl("IDC_FORMAT_TYPE")).setText("#,##0.00");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // With "#,##0.00", 1234.5 shows a thousands separator and two decimals.
        assertEquals("1,234.50", sheet.getCellText(0, 0));

        FormatCellsDialog bad = open(view, 0, 0, 0, 0);
        // Reopening the dialog shows the cell's current format code.
        assertEquals("#,##0.00", bad.formatPage.getFormatString());
        CalcTestSupport.onEdt(() -> {
            ((JTextField) bad.formatPage.getControl("IDC_FORMAT_TYPE")).setText("0.00\"");
            return null;
        });
        CalcTestSupport.press(bad, "IDC_OK");
        assertTrue(CalcTestSupport.closeMessage().contains("format"));
        assertTrue(CalcTestSupport.onEdt(bad::isShowing));
        CalcTestSupport.press(bad, "IDC_CANCEL");
        assertEquals("1,234.50", sheet.getCellText(0, 0));
    }

    @Test
    public void indentTypedWithAnAngleSetKeepsTheIndentAndMergeAndLock() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        CalcSheet sheet = view.getActiveSheet();
        FormatCellsDialog d = open(view, 0, 0, 0, 2);
        CalcTestSupport.onEdt(() -> {
            // On A1:C1, the angle 45 is set first and then an indent of 2, and the merge box and
            // the lock box are both clicked.
            spin(d.alignmentPage.orientationSpin, 45);
            spin(d.alignmentPage.indentSpin, 2);
            d.alignmentPage.mergeCellsBox.doClick();
            ((javax.swing.AbstractButton) d.protectionPage.getControl("IDC_FORMATCELLS_PROTECTION_LOCK")).doClick();
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CellFormat f = sheet.getFormat(0, 0);
        // The indent wins: rotation returns to 0 and alignment to left. Clicking the lock box
        // leaves the cells unlocked, and the merge found from B1 covers A1:C1.
        assertEquals(2, f.getIndent());
        assertEquals(0, f.getRotation());
        assertEquals(CellFormat.H_LEFT, f.getHorizontal());
        assertFalse(f.isLocked());
        assertEquals(new CellData(0, 0, 0, 2), sheet.getMergedCells().find(0, 1));
    }

    @Test
    public void indentOnLeftIndentWithAnAngleSetEnablesTheIndentLabel() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        FormatCellsDialog d = open(view, 0, 0, 0, 0);
        CalcTestSupport.onEdt(() -> {
            spin(d.alignmentPage.orientationSpin, 45);
            // Here horizontal index 1 is picked between setting the angle and setting the indent.
            d.alignmentPage.horizontalList.setSelectedIndex(1);
            spin(d.alignmentPage.indentSpin, 2);
            return null;
        });
        // The indent label stays enabled, and the indent of 2 is stored when OK is pressed.
        assertTrue(CalcTestSupport.onEdt(d.alignmentPage.indentLabel::isEnabled));
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(2, view.getActiveSheet().getFormat(0, 0).getIndent());
    }

    /** @return the centre of the dial's red (highlighted) marker, painted as the dialog paints it */
    private static Point redMarker(DegreeOrientationControl dial) {
        // Paints the dial into an RGB image of its own size on the calling thread, away from the
        // screen.
        BufferedImage image = new BufferedImage(dial.getWidth(), dial.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        dial.paint(g);
        g.dispose();
        // Sums the coordinates of pixels that are exactly Color.RED; edge pixels in other shades
        // are not counted.
        int xs = 0, ys = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == Color.RED.getRGB()) {
                    xs += x;
                    ys += y;
                    n++;
                }
            }
        }
        // Gives the whole-number average of the red pixels, so red at x 10 and x 13 gives 11;
        // gives null when no pixel is red.
        return n == 0 ? null : new Point(xs / n, ys / n);
    }

    @Test
    public void dialKeepsItsMarkerWhenTheSameAngleIsPickedAgain() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        FormatCellsDialog d = open(view, 0, 0, 0, 0);
        DegreeOrientationControl dial = (DegreeOrientationControl) d.alignmentPage
                .getControl("IDC_FORMATCELLS_ALIGNMENT_ORIENTATION_CONTROL");
        Point zero = CalcTestSupport.onEdt(() -> redMarker(dial));
        // At angle 0 the marker sits on the dial's middle row.
        assertEquals(dial.getHeight() / 2, zero.y);
        // an indent sets the angle to 0 again, as it is
        CalcTestSupport.onEdt(() -> {
            spin(d.alignmentPage.indentSpin, 1);
            return null;
        });
        assertEquals(zero, CalcTestSupport.onEdt(() -> redMarker(dial)));
        // a press on the marker already chosen
        CalcTestSupport.onEdt(() -> {
            // A left-button press and release at the centre of the current marker must not move
            // the marker.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                dial.dispatchEvent(new MouseEvent(dial, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                        zero.x, zero.y, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        assertEquals(zero, CalcTestSupport.onEdt(() -> redMarker(dial)));
    }
}
