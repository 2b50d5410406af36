package com.tf.common.font;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Locale;

/**
 * Font helpers.
 */
public final class FontUtil {
    private static final Canvas MEASURE = new Canvas();

    private FontUtil() {
    }

    /**
     * @param family the family
     * @param style  Font.PLAIN, BOLD, ITALIC
     * @param size   the size in points
     * @return the font
     */
    public static Font createFont(String family, int style, float size) {
        return new Font(family, style, 1).deriveFont(size);
    }

    /**
     * @param locale the locale
     * @return the family the user interface uses in that locale
     */
    public static String getFontName(Locale locale) {
        return Font.DIALOG;
    }

    /** @param font a font @return its metrics */
    public static FontMetrics getFontMetrics(Font font) {
        return MEASURE.getFontMetrics(font);
    }
}
