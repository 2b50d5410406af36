package com.tf.cvcalc.base.format;

import java.util.Arrays;

/**
 * One cell format of the book's format table: font and number format indexes, alignment,
 * fill, borders and protection. Colours are palette indexes ({@link ColorPalette}).
 */
public class CellFormat implements Cloneable {
    /** Horizontal codes, in the order of the alignment tab's list. */
    public static final int H_GENERAL = 0, H_LEFT = 0x00800000, H_CENTER = 0x01000000, H_RIGHT = 0x02000000,
            H_FILL = 0x04000000, H_JUSTIFY = 0x08000000, H_CENTER_ACROSS = 0x10000000;
    /** Vertical codes, in the order of the alignment tab's list. */
    public static final int V_TOP = 0, V_CENTER = 0x00080000, V_BOTTOM = 0x00100000, V_JUSTIFY = 0x00200000;
    /** The rotation that stacks the letters (vertical text). */
    public static final int VERTICAL_TEXT = 0xff;
    /** Border sides, the index of {@link #setBorder}. */
    public static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3, DIAGONAL = 4;

    private int fontIndex;
    private int numberFormatIndex;
    private int horizontal = H_GENERAL;
    private int vertical = V_BOTTOM;
    private byte indent;
    private short rotation;
    private boolean wrap;
    private int backgroundColor = ColorPalette.NONE;
    private int patternColor = ColorPalette.AUTOMATIC;
    private byte patternType;
    private byte[] borderStyles = new byte[5];
    private int[] borderColors = {ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC,
        ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC};
    private byte diagonalFlags;
    private boolean locked = true;
    private boolean hidden;

    /** @return the index into the book's font table */
    public int getFontIndex() { return fontIndex; }

    /** @param fontIndex the index into the book's font table */
    public void setFontIndex(int fontIndex) { this.fontIndex = fontIndex; }

    /** @return the index into the book's number format table */
    public int getNumberFormatIndex() { return numberFormatIndex; }

    /** @param index the index into the book's number format table */
    public void setNumberFormatIndex(int index) { numberFormatIndex = index; }

    /** @return the horizontal code, H_* */
    public int getHorizontal() { return horizontal; }

    /** @param code the horizontal code, H_* */
    public void setHorizontal(int code) { horizontal = code; }

    /** @return the vertical code, V_* */
    public int getVertical() { return vertical; }

    /** @param code the vertical code, V_* */
    public void setVertical(int code) { vertical = code; }

    /** @return the indent level, 0 to 15 */
    public byte getIndent() { return indent; }

    /** @param indent the indent level, 0 to 15 */
    public void setIndent(byte indent) { this.indent = indent; }

    /** @return 0..90 counter-clockwise, 91..180 for -1..-90, or {@link #VERTICAL_TEXT} */
    public short getRotation() { return rotation; }

    /** @param rotation 0..90, 91..180 for -1..-90, or {@link #VERTICAL_TEXT} */
    public void setRotation(short rotation) { this.rotation = rotation; }

    /** @return true if the text wraps in the cell */
    public boolean isWrap() { return wrap; }

    /** @param wrap true to wrap the text in the cell */
    public void setWrap(boolean wrap) { this.wrap = wrap; }

    /** @return the colour of the gaps of the pattern, {@link ColorPalette#NONE} for none */
    public int getBackgroundColor() { return backgroundColor; }

    /** @param color the colour of the gaps of the pattern */
    public void setBackgroundColor(int color) { backgroundColor = color; }

    /** @return the colour the pattern is drawn in; a solid fill shows this colour */
    public int getPatternColor() { return patternColor; }

    /** @param color the colour the pattern is drawn in */
    public void setPatternColor(int color) { patternColor = color; }

    /** @return the pattern code: 0 none, 1 solid, others as {@link com.tf.xcom.pattern.PatternPainter} */
    public byte getPatternType() { return patternType; }

    /** @param type the pattern code */
    public void setPatternType(byte type) { patternType = type; }

    /**
     * Sets one border.
     * @param side  LEFT, TOP, RIGHT, BOTTOM or DIAGONAL
     * @param style the style byte: dash bits | weight bits; 0 for none
     * @param color the palette index
     */
    public void setBorder(int side, byte style, int color) {
        borderStyles[side] = style;
        borderColors[side] = color;
    }

    /** @param side a border side @return its style byte */
    public byte getBorderStyle(int side) { return borderStyles[side]; }

    /** @param side a border side @return its colour index */
    public int getBorderColor(int side) { return borderColors[side]; }

    /** @return the left border's style */
    public byte getLeftBorderStyle() { return borderStyles[LEFT]; }

    /** @return the top border's style */
    public byte getTopBorderStyle() { return borderStyles[TOP]; }

    /** @return the right border's style */
    public byte getRightBorderStyle() { return borderStyles[RIGHT]; }

    /** @return the bottom border's style */
    public byte getBottomBorderStyle() { return borderStyles[BOTTOM]; }

    /** @return the left border's colour */
    public int getLeftBorderColor() { return borderColors[LEFT]; }

    /** @return the top border's colour */
    public int getTopBorderColor() { return borderColors[TOP]; }

    /** @return the right border's colour */
    public int getRightBorderColor() { return borderColors[RIGHT]; }

    /** @return the bottom border's colour */
    public int getBottomBorderColor() { return borderColors[BOTTOM]; }

    /** @return 2 for the up diagonal plus 1 for the down diagonal */
    public byte getDiagonalFlags() { return diagonalFlags; }

    /** @param flags 2 for the up diagonal plus 1 for the down diagonal */
    public void setDiagonalFlags(byte flags) { diagonalFlags = flags; }

    /** @return true if the cell refuses edits on a protected sheet */
    public boolean isLocked() { return locked; }

    /** @param locked true to lock the cell */
    public void setLocked(boolean locked) { this.locked = locked; }

    /** @return true if the formula is hidden on a protected sheet */
    public boolean isHidden() { return hidden; }

    /** @param hidden true to hide the formula */
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override
    public Object clone() {
        try {
            CellFormat f = (CellFormat) super.clone();
            f.borderStyles = borderStyles.clone();
            f.borderColors = borderColors.clone();
            return f;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object[] key() {
        return new Object[] {fontIndex, numberFormatIndex, horizontal, vertical, indent, rotation, wrap,
            backgroundColor, patternColor, patternType, Arrays.toString(borderStyles), Arrays.toString(borderColors),
            diagonalFlags, locked, hidden};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellFormat && Arrays.equals(key(), ((CellFormat) o).key());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key());
    }
}
