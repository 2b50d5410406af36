package com.tf.cvcalc.base.format;

import java.awt.Font;
import java.util.Objects;

/**
 * A font of the book's font table: family, size, style, effects and colour.
 */
public class FontFormat implements Cloneable {
    /** Underline kinds. */
    public static final int UNDERLINE_NONE = 0, UNDERLINE_SINGLE = 1, UNDERLINE_DOUBLE = 2;
    /** Script kinds. */
    public static final int SCRIPT_NONE = 0, SCRIPT_SUPER = 1, SCRIPT_SUB = 2;

    private String name;
    private float size;
    private int style;
    private int underline;
    private boolean strikeThrough;
    private int script;
    private int color = ColorPalette.AUTOMATIC;

    /**
     * @param name  the family
     * @param size  the size in points
     * @param style Font.PLAIN, BOLD, ITALIC or BOLD|ITALIC
     */
    public FontFormat(String name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    /** @return the family */
    public String getName() { return name; }

    /** @param name the family */
    public void setName(String name) { this.name = name; }

    /** @return the size in points */
    public float getSize() { return size; }

    /** @param size the size in points */
    public void setSize(float size) { this.size = size; }

    /** @return Font.PLAIN, BOLD, ITALIC or BOLD|ITALIC */
    public int getStyle() { return style; }

    /** @param style Font.PLAIN, BOLD, ITALIC or BOLD|ITALIC */
    public void setStyle(int style) { this.style = style; }

    /** @return UNDERLINE_* */
    public int getUnderline() { return underline; }

    /** @param underline UNDERLINE_* */
    public void setUnderline(int underline) { this.underline = underline; }

    /** @return true for struck-through text */
    public boolean isStrikeThrough() { return strikeThrough; }

    /** @param strike true for struck-through text */
    public void setStrikeThrough(boolean strike) { strikeThrough = strike; }

    /** @return SCRIPT_* */
    public int getScript() { return script; }

    /** @param script SCRIPT_* */
    public void setScript(int script) { this.script = script; }

    /** @return the colour's palette index, {@link ColorPalette#AUTOMATIC} for the default */
    public int getColor() { return color; }

    /** @param color the colour's palette index */
    public void setColor(int color) { this.color = color; }

    /** @return the AWT font; super- and subscripts are drawn smaller */
    public Font getFont() {
        float s = script == SCRIPT_NONE ? size : size * 2 / 3;
        return new Font(name, style, 1).deriveFont(s);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontFormat)) {
            return false;
        }
        FontFormat f = (FontFormat) o;
        return name.equals(f.name) && size == f.size && style == f.style && underline == f.underline
                && strikeThrough == f.strikeThrough && script == f.script && color == f.color;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, size, style, underline, strikeThrough, script, color);
    }
}
