package com.tf.cvcalc.view.ui.text;

import java.awt.Font;

import com.tf.cvcalc.base.format.FontFormat;

/**
 * A cell's text with the font it is drawn in.
 */
public class CellTextLayout {
    private final String text;
    private final FontFormat font;
    private final float scale;

    /**
     * @param text  the text
     * @param font  its font
     * @param scale the zoom factor
     */
    CellTextLayout(String text, FontFormat font, float scale) {
        this.text = text;
        this.font = font;
        this.scale = scale;
    }

    /** @return the text */
    public String getText() { return text; }

    /** @return the font format */
    public FontFormat getFontFormat() { return font; }

    /** @return the AWT font at the zoom factor */
    public Font getFont() {
        Font f = font.getFont();
        return scale == 1f ? f : f.deriveFont(f.getSize2D() * scale);
    }
}
