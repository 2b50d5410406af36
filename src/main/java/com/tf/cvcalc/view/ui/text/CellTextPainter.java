package com.tf.cvcalc.view.ui.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;

/**
 * Paints a cell's text in its font and colour, aligned, indented, wrapped and rotated as its
 * {@link TextStyle} says.
 */
public class CellTextPainter {
    /** Pixels per indent level. */
    public static final int INDENT_WIDTH = 10;
    private static final int MARGIN = 2;
    private final ColorPalette palette;

    /**
     * @param bounds  the area the painter is made for; each paint call names its own area
     * @param palette the palette the font colour is looked up in
     */
    public CellTextPainter(Rectangle bounds, ColorPalette palette) {
        this.palette = palette;
    }

    /**
     * Paints a text.
     * @param g      the graphics
     * @param layout the text and its font
     * @param cell   the cell's area the text is aligned in
     * @param clip   the area drawn in
     * @param style  the alignment, indent, rotation and wrap
     */
    public void paint(Graphics2D g, CellTextLayout layout, Rectangle cell, Rectangle clip, TextStyle style) {
        Shape oldClip = g.getClip();
        AffineTransform oldTransform = g.getTransform();
        g.clip(clip);
        FontFormat ff = layout.getFontFormat();
        Color color = palette.getColor(ff.getColor());
        g.setColor(color == null ? Color.BLACK : color);
        g.setFont(layout.getFont());
        FontMetrics fm = g.getFontMetrics();
        String text = layout.getText();
        int rotation = style.getRotation();
        if (rotation == CellFormat.VERTICAL_TEXT) {
            int y = verticalStart(cell, text.length() * fm.getHeight(), style.getVertical()) + fm.getAscent();
            for (char c : text.toCharArray()) {
                g.drawString(String.valueOf(c), cell.x + (cell.width - fm.charWidth(c)) / 2, y);
                y += fm.getHeight();
            }
        } else if (rotation != 0) {
            double rad = Math.toRadians(rotation > 90 ? 90 - rotation : rotation);
            int w = fm.stringWidth(text);
            int h = fm.getHeight();
            int bw = (int) (Math.abs(w * Math.cos(rad)) + Math.abs(h * Math.sin(rad)));
            int bh = (int) (Math.abs(w * Math.sin(rad)) + Math.abs(h * Math.cos(rad)));
            int cx = horizontalStart(cell, bw, style.getHorizontal(), style.getIndent()) + bw / 2;
            int cy = verticalStart(cell, bh, style.getVertical()) + bh / 2;
            g.translate(cx, cy);
            g.rotate(-rad);
            drawLine(g, fm, ff, text, -w / 2, fm.getAscent() - h / 2);
        } else {
            List<String> lines = style.isWrap() ? wrap(text, fm, cell.width - 2 * MARGIN) : List.of(text);
            int y = verticalStart(cell, lines.size() * fm.getHeight(), style.getVertical()) + fm.getAscent();
            for (String line : lines) {
                if (style.getHorizontal() == CellFormat.H_FILL && !line.isEmpty()) {
                    StringBuilder b = new StringBuilder(line);
                    while (fm.stringWidth(b.toString() + line) <= cell.width - 2 * MARGIN) {
                        b.append(line);
                    }
                    line = b.toString();
                }
                drawLine(g, fm, ff, line, horizontalStart(cell, fm.stringWidth(line), style.getHorizontal(), style.getIndent()), y);
                y += fm.getHeight();
            }
        }
        g.setTransform(oldTransform);
        g.setClip(oldClip);
    }

    private static void drawLine(Graphics2D g, FontMetrics fm, FontFormat ff, String text, int x, int y) {
        if (ff.getScript() == FontFormat.SCRIPT_SUPER) {
            y -= fm.getAscent() / 2;
        } else if (ff.getScript() == FontFormat.SCRIPT_SUB) {
            y += fm.getDescent();
        }
        g.drawString(text, x, y);
        int w = fm.stringWidth(text);
        if (ff.getUnderline() != FontFormat.UNDERLINE_NONE) {
            g.drawLine(x, y + 1, x + w, y + 1);
            if (ff.getUnderline() == FontFormat.UNDERLINE_DOUBLE) {
                g.drawLine(x, y + 3, x + w, y + 3);
            }
        }
        if (ff.isStrikeThrough()) {
            g.drawLine(x, y - fm.getAscent() / 3, x + w, y - fm.getAscent() / 3);
        }
    }

    private static int horizontalStart(Rectangle cell, int width, int code, int indent) {
        switch (code) {
            case CellFormat.H_RIGHT:
                return cell.x + cell.width - MARGIN - 1 - width - indent * INDENT_WIDTH;
            case CellFormat.H_CENTER:
            case CellFormat.H_CENTER_ACROSS:
                return cell.x + (cell.width - width) / 2;
            default:
                return cell.x + MARGIN + indent * INDENT_WIDTH;
        }
    }

    private static int verticalStart(Rectangle cell, int height, int code) {
        switch (code) {
            case CellFormat.V_TOP:
                return cell.y + 1;
            case CellFormat.V_CENTER:
            case CellFormat.V_JUSTIFY:
                return cell.y + (cell.height - height) / 2;
            default:
                return cell.y + cell.height - 2 - height;
        }
    }

    /**
     * @param layout the text and its font
     * @param fm     the font's metrics
     * @param width  the cell's width
     * @return the height that the text, wrapped as {@link #paint} wraps it, needs in a cell of that width
     */
    public static int getWrappedHeight(CellTextLayout layout, FontMetrics fm, int width) {
        return wrap(layout.getText(), fm, width - 2 * MARGIN).size() * fm.getHeight() + 3;
    }

    /** Breaks a text into lines at spaces (or inside a word longer than the width). */
    private static List<String> wrap(String text, FontMetrics fm, int width) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (fm.stringWidth(next) <= width || line.length() == 0 && fm.stringWidth(word) <= width) {
                    line.setLength(0);
                    line.append(next);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                while (fm.stringWidth(word) > width && word.length() > 1) {
                    int n = word.length() - 1;
                    while (n > 1 && fm.stringWidth(word.substring(0, n)) > width) {
                        n--;
                    }
                    lines.add(word.substring(0, n));
                    word = word.substring(n);
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
