package com.tf.cvcalc.view;

import java.awt.Font;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.view.ui.text.TextStyles;

/**
 * Turns a font of the book into the text attributes of a styled document.
 */
public final class StyleHelper {
    private StyleHelper() {
    }

    /**
     * @param attrs   the attributes to set
     * @param font    the book's font: family, size, bold, italic, underline, strike-through, script
     * @param palette the palette its colour index points into
     */
    public static void applyFont(MutableAttributeSet attrs, FontFormat font, ColorPalette palette) {
        StyleConstants.setFontFamily(attrs, font.getName());
        StyleConstants.setFontSize(attrs, Math.round(font.getSize()));
        StyleConstants.setBold(attrs, (font.getStyle() & Font.BOLD) != 0);
        StyleConstants.setItalic(attrs, (font.getStyle() & Font.ITALIC) != 0);
        StyleConstants.setStrikeThrough(attrs, font.isStrikeThrough());
        StyleConstants.setSuperscript(attrs, font.getScript() == FontFormat.SCRIPT_SUPER);
        StyleConstants.setSubscript(attrs, font.getScript() == FontFormat.SCRIPT_SUB);
        TextStyles.setUnderline(attrs, (byte) font.getUnderline());
        TextStyles.setForegroundColor(attrs, palette.getColor(font.getColor()));
    }

    /**
     * @param attrs the attributes to set
     * @param font  the book's font, its colour from the book's palette
     * @param scale the scale the text is shown at
     */
    public static void applyFont(MutableAttributeSet attrs, FontFormat font, float scale) {
        applyFont(attrs, font, new ColorPalette());
        StyleConstants.setFontSize(attrs, Math.round(font.getSize() * scale));
    }
}
