package com.tf.cvcalc.doc;

import java.text.DateFormat;
import java.util.Date;

import com.tf.calc.doc.CalcStrings;

/**
 * One piece of a header or footer section: a text in one font of the book's font table. The text
 * may hold the field codes of {@link CalcStrings#getHeaderFooterTokens()}.
 */
public class TextRun {
    private final String text;
    private final int fontIndex;

    /**
     * @param text      the text, with its field codes
     * @param fontIndex the index of its font in the book's font table
     */
    public TextRun(String text, int fontIndex) {
        this.text = text;
        this.fontIndex = fontIndex;
    }

    /** @return the text, with its field codes */
    public String getText() {
        return text;
    }

    /** @return the index of the font in the book's font table */
    public int getFontIndex() {
        return fontIndex;
    }

    /**
     * @param book   the book the header belongs to
     * @param run    the piece
     * @param fields true to put what the field codes stand for in their place (page 1 of 1, today's
     *               date and time, the book's title, the active sheet's name); false for the codes
     * @return the text to show
     */
    public static String toText(CalcDocument book, TextRun run, boolean fields) {
        if (!fields) {
            return run.text;
        }
        String[] codes = CalcStrings.getHeaderFooterTokens();
        Date now = new Date();
        String title = book.getDocumentProperties().getTitle();
        String[] values = {"1", "1", DateFormat.getDateInstance().format(now), DateFormat.getTimeInstance().format(now),
            title == null || title.isEmpty() ? CalcStrings.getString("ID_DEFAULT_BOOK_NAME") : title,
            book.getActiveSheet().getSheetName()};
        String s = run.text;
        for (int i = 0; i < codes.length; i++) {
            s = s.replace(codes[i], values[i]);
        }
        return s;
    }
}
