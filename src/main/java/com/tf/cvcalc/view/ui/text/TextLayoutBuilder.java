package com.tf.cvcalc.view.ui.text;

import com.tf.cvcalc.base.format.FontFormat;

/**
 * Makes the layout a cell's text is painted from.
 */
public class TextLayoutBuilder {
    /**
     * @param text  the characters
     * @param font  the font
     * @param wrap  true when the text wraps; the painter breaks the lines to the cell's width
     * @param scale the zoom factor
     * @return the layout
     */
    public CellTextLayout layout(char[] text, FontFormat font, boolean wrap, float scale) {
        return new CellTextLayout(new String(text), font, scale);
    }
}
