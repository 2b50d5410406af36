package com.tf.cvcalc.doc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Builds formula tokens piece by piece, and the tokens of absolute areas.
 */
public class FormulaBuffer {
    private final StringBuilder text = new StringBuilder();

    /** @param token a piece of formula text, such as a sheet reference from {@link ExternSheetTable#getRef} */
    public void append(String token) {
        text.append(token);
    }

    /** @return the text built so far */
    @Override
    public String toString() {
        return text.toString();
    }

    /**
     * @param book   the book
     * @param sheet  the sheet index
     * @param top    the first row
     * @param left   the first column
     * @param bottom the last row
     * @param right  the last column
     * @return the tokens of the absolute, sheet-qualified reference to the area
     */
    public static byte[] buildArea(CalcDocument book, int sheet, int top, int left, int bottom, int right) {
        AreaRef area = new AreaRef(book.getSheet(sheet), top, left, bottom, right);
        area.setAbsolute(true);
        return book.getFormulaEngine().getParser().encodeArea(area);
    }

    /**
     * @param book    the book
     * @param formula tokens
     * @param sheet   the sheet index
     * @param top     the first row
     * @param left    the first column
     * @param bottom  the last row
     * @param right   the last column
     * @return true when the tokens are the reference {@link #buildArea} gives for the area
     */
    public static boolean isSameArea(CalcDocument book, byte[] formula, int sheet, int top, int left, int bottom,
            int right) {
        return Arrays.equals(formula, buildArea(book, sheet, top, left, bottom, right));
    }

    /** @return the tokens of the text built */
    byte[] getTokens() {
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
}
