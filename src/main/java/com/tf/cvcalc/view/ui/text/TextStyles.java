package com.tf.cvcalc.view.ui.text;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

import com.tf.cvcalc.base.format.ColorPalette;

/**
 * Reads and writes the text attributes that the book's fonts have and Swing's styles lack or keep
 * otherwise: the palette colour and the underline kind.
 */
public final class TextStyles {
    /** The attribute of the underline kind: 1 single, 2 double. */
    private static final Object UNDERLINE = "underlineKind";

    private TextStyles() {
    }

    /**
     * @param attrs the attributes
     * @param color the text colour
     */
    public static void setForegroundColor(MutableAttributeSet attrs, Color color) {
        if (color != null) {
            StyleConstants.setForeground(attrs, color);
        }
    }

    /**
     * @param attrs the attributes
     * @return the font size in points
     */
    public static int getFontSize(AttributeSet attrs) {
        return StyleConstants.getFontSize(attrs);
    }

    /**
     * @param attrs the attributes
     * @return the palette index of the text colour; {@link ColorPalette#AUTOMATIC} for black or a
     *         colour not in the palette
     */
    public static int getColor(AttributeSet attrs) {
        int rgb = StyleConstants.getForeground(attrs).getRGB() & 0xFFFFFF;
        ColorPalette palette = new ColorPalette();
        for (int i = 0; i < ColorPalette.SIZE && rgb != 0; i++) {
            if (palette.getColor(i) != null && palette.getRgb(i) == rgb) {
                return i;
            }
        }
        return ColorPalette.AUTOMATIC;
    }

    /**
     * @param attrs the attributes
     * @return 0 none, 1 single, 2 double underline
     */
    public static byte getUnderline(AttributeSet attrs) {
        Object kind = attrs.getAttribute(UNDERLINE);
        return kind instanceof Byte ? (Byte) kind : (byte) (StyleConstants.isUnderline(attrs) ? 1 : 0);
    }

    /**
     * @param attrs     the attributes
     * @param underline 0 none, 1 single, 2 double underline
     */
    public static void setUnderline(MutableAttributeSet attrs, byte underline) {
        StyleConstants.setUnderline(attrs, underline != 0);
        attrs.addAttribute(UNDERLINE, underline);
    }
}
