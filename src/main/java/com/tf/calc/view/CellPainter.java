package com.tf.calc.view;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.format.BorderRenderer;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellRow;
import com.tf.cvcalc.view.ui.text.CellTextLayout;
import com.tf.cvcalc.view.ui.text.CellTextPainter;
import com.tf.cvcalc.view.ui.text.TextLayoutBuilder;
import com.tf.cvcalc.view.ui.text.TextStyle;
import com.tf.xcom.pattern.PatternPainter;

/**
 * Paints one cell from its format: the fill and pattern, the value in its number format, font
 * and alignment, and the borders. In the general alignment text goes left, numbers right, and
 * booleans and errors in the middle.
 */
public final class CellPainter {
    private CellPainter() {
    }

    /**
     * @param g     the graphics
     * @param r     the cell's area (a merged block's whole area)
     * @param sheet the sheet
     * @param row   the row
     * @param col   the column
     */
    public static void paint(Graphics g, Rectangle r, CalcSheet sheet, int row, int col) {
        CalcDocument book = sheet.getBook();
        CellFormat f = sheet.getFormat(row, col);
        int rule = sheet.getConditionalFormats().getFormatIndex(row, col);
        if (rule >= 0) {
            f = overlay(f, book.getCellFormatTable().getFormat(rule));
        }
        ColorPalette palette = book.getPalette();
        if (f.getPatternType() != 0) {
            PatternPainter.fillPattern(g, r.x, r.y, r.width, r.height, palette.getColor(f.getPatternColor()),
                    palette.getColor(f.getBackgroundColor()), f.getPatternType());
        }
        Object value = sheet.getValue(row, col);
        if (value != null) {
            int h = f.getHorizontal();
            if (h == CellFormat.H_GENERAL) {
                h = value instanceof Double ? CellFormat.H_RIGHT : value instanceof String ? CellFormat.H_LEFT : CellFormat.H_CENTER;
            }
            TextStyle style = new TextStyle();
            style.set(h, f.getVertical(), f.getIndent(), f.getRotation(), f.isWrap());
            char[] text = sheet.getCellText(row, col).toCharArray();
            new CellTextPainter(r, palette).paint((Graphics2D) g,
                    new TextLayoutBuilder().layout(text, book.getFontTable().get(f.getFontIndex()), f.isWrap(), 1f), r, r, style);
        }
        int x2 = r.x + r.width - 1;
        int y2 = r.y + r.height - 1;
        line(g, palette, f, CellFormat.LEFT, r.x, r.y, r.x, y2);
        line(g, palette, f, CellFormat.TOP, r.x, r.y, x2, r.y);
        line(g, palette, f, CellFormat.RIGHT, x2, r.y, x2, y2);
        line(g, palette, f, CellFormat.BOTTOM, r.x, y2, x2, y2);
        if ((f.getDiagonalFlags() & 2) != 0) {
            line(g, palette, f, CellFormat.DIAGONAL, r.x, y2, x2, r.y);
        }
        if ((f.getDiagonalFlags() & 1) != 0) {
            line(g, palette, f, CellFormat.DIAGONAL, r.x, r.y, x2, y2);
        }
    }

    /**
     * Makes a row as high as the lines of its wrapped cells need, and no lower than the default;
     * a merged cell does not count.
     * @param view  the component whose font metrics measure the text
     * @param sheet the sheet
     * @param row   the row
     */
    public static void fitRowHeight(Component view, CalcSheet sheet, int row) {
        int height = CalcSheet.DEFAULT_ROW_HEIGHT;
        CellRow used = sheet.getRow(row);
        for (int c = used == null ? 0 : used.getFirstColumn(); used != null && c <= used.getLastColumn(); c++) {
            CellFormat f = sheet.getFormat(row, c);
            if (f.isWrap() && f.getRotation() == 0 && sheet.getValue(row, c) != null
                    && sheet.getMergedCells().find(row, c) == null) {
                CellTextLayout layout = new TextLayoutBuilder().layout(sheet.getCellText(row, c).toCharArray(),
                        sheet.getBook().getFontTable().get(f.getFontIndex()), true, 1f);
                height = Math.max(height, CellTextPainter.getWrappedHeight(layout,
                        view.getFontMetrics(layout.getFont()), sheet.getColumnWidth(c)));
            }
        }
        sheet.setRowHeight(row, height);
    }

    /** @return a copy of a cell's format with the fill, font and borders that a rule's format sets */
    private static CellFormat overlay(CellFormat f, CellFormat rule) {
        CellFormat c = (CellFormat) f.clone();
        if (rule.getPatternType() != 0) {
            c.setPatternType(rule.getPatternType());
            c.setPatternColor(rule.getPatternColor());
            c.setBackgroundColor(rule.getBackgroundColor());
        }
        if (rule.getFontIndex() != 0) {
            c.setFontIndex(rule.getFontIndex());
        }
        for (int side = CellFormat.LEFT; side <= CellFormat.BOTTOM; side++) {
            if (rule.getBorderStyle(side) != 0) {
                c.setBorder(side, rule.getBorderStyle(side), rule.getBorderColor(side));
            }
        }
        return c;
    }

    private static void line(Graphics g, ColorPalette palette, CellFormat f, int side, int x1, int y1, int x2, int y2) {
        byte style = f.getBorderStyle(side);
        BorderRenderer.drawBorder(g, (byte) (style & 0x07), (byte) (style & 0xf8), palette.getColor(f.getBorderColor(side)), x1, y1, x2, y2);
    }
}
