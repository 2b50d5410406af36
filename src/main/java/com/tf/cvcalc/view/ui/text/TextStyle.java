package com.tf.cvcalc.view.ui.text;

/**
 * How a cell's text is placed: the alignment codes, indent, rotation and wrap of a cell format.
 */
public class TextStyle {
    private int horizontal;
    private int vertical;
    private byte indent;
    private short rotation;
    private boolean wrap;

    /**
     * @param horizontal the horizontal code (CellFormat.H_*, not general)
     * @param vertical   the vertical code (CellFormat.V_*)
     * @param indent     the indent level
     * @param rotation   the rotation as a cell format stores it
     * @param wrap       true to wrap the text
     */
    public void set(int horizontal, int vertical, byte indent, short rotation, boolean wrap) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.indent = indent;
        this.rotation = rotation;
        this.wrap = wrap;
    }

    /** @return the horizontal code */
    public int getHorizontal() { return horizontal; }

    /** @return the vertical code */
    public int getVertical() { return vertical; }

    /** @return the indent level */
    public byte getIndent() { return indent; }

    /** @return the rotation as a cell format stores it */
    public short getRotation() { return rotation; }

    /** @return true to wrap the text */
    public boolean isWrap() { return wrap; }
}
