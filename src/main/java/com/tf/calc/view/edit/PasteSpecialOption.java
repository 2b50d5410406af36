package com.tf.calc.view.edit;

/**
 * What a paste special takes from the copied cells and how it combines them with the cells pasted onto.
 */
public class PasteSpecialOption {
    /** Paste type: values, formulas and formats. */
    public static final byte ALL = 0;
    /** Paste type: formulas and values, without formats. */
    public static final byte FORMULAS = 1;
    /** Paste type: values, formulas pasted as their results. */
    public static final byte VALUES = 2;
    /** Paste type: contents, as {@link #FORMULAS}. */
    public static final byte CONTENTS = 3;
    /** Paste type: formats only. */
    public static final byte FORMATS = 4;
    /** Operation: none, the copied cells replace the others. */
    public static final byte NONE = 11;
    /** Operation: add the copied numbers. */
    public static final byte ADD = 12;
    /** Operation: subtract the copied numbers. */
    public static final byte SUBTRACT = 13;
    /** Operation: multiply by the copied numbers. */
    public static final byte MULTIPLY = 14;
    /** Operation: divide by the copied numbers. */
    public static final byte DIVIDE = 15;

    private byte pasteType;
    private byte operation = NONE;
    private boolean transpose;
    private boolean skipBlanks;

    /** @return the paste type */
    public byte getPasteType() { return pasteType; }

    /** @param type the paste type */
    public void setPasteType(byte type) { pasteType = type; }

    /** @return the operation */
    public byte getOperation() { return operation; }

    /** @param operation the operation */
    public void setOperation(byte operation) { this.operation = operation; }

    /** @return true to swap rows and columns */
    public boolean isTranspose() { return transpose; }

    /** @param transpose true to swap rows and columns */
    public void setTranspose(boolean transpose) { this.transpose = transpose; }

    /** @return true to leave the cells under empty copied cells alone */
    public boolean isSkipBlanks() { return skipBlanks; }

    /** @param skipBlanks true to leave the cells under empty copied cells alone */
    public void setSkipBlanks(boolean skipBlanks) { this.skipBlanks = skipBlanks; }
}
