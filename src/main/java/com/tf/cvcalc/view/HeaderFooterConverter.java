package com.tf.cvcalc.view;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.view.ui.text.TextStyles;

/**
 * Converts between the styled text of a header or footer section editor and the section's text
 * pieces, each in a font of the book's font table.
 */
public class HeaderFooterConverter {
    private final StyledDocument document;
    private final CalcDocument book;

    /**
     * @param document the editor's text
     * @param tokens   the field codes the editor inserts; they are kept as text in the pieces
     * @param book     the book whose font table the pieces point into
     */
    public HeaderFooterConverter(StyledDocument document, String[] tokens, CalcDocument book) {
        this.document = document;
        this.book = book;
    }

    /**
     * Replaces the editor's text with the pieces, each in its font; null leaves it empty.
     * @param items the pieces, or null
     */
    public void fillDocument(TextRun[] items) {
        try {
            document.remove(0, document.getLength());
            for (int i = 0; items != null && i < items.length; i++) {
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                StyleHelper.applyFont(attrs, book.getFontTable().get(items[i].getFontIndex()), book.getPalette());
                document.insertString(document.getLength(), items[i].getText(), attrs);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the editor's text as pieces, one for each run of equal attributes; null when empty */
    public TextRun[] toItems() {
        List<TextRun> runs = new ArrayList<>();
        Element root = document.getDefaultRootElement();
        try {
            for (int p = 0; p < root.getElementCount(); p++) {
                Element para = root.getElement(p);
                for (int i = 0; i < para.getElementCount(); i++) {
                    Element run = para.getElement(i);
                    int end = Math.min(run.getEndOffset(), document.getLength());
                    if (end > run.getStartOffset()) {
                        String text = document.getText(run.getStartOffset(), end - run.getStartOffset());
                        runs.add(new TextRun(text, book.getFontTable().getIndex(toFont(run.getAttributes()))));
                    }
                }
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        return runs.isEmpty() ? null : runs.toArray(new TextRun[0]);
    }

    private static FontFormat toFont(AttributeSet a) {
        int style = (StyleConstants.isBold(a) ? Font.BOLD : 0) | (StyleConstants.isItalic(a) ? Font.ITALIC : 0);
        FontFormat f = new FontFormat(StyleConstants.getFontFamily(a), StyleConstants.getFontSize(a), style);
        f.setUnderline(TextStyles.getUnderline(a));
        f.setStrikeThrough(StyleConstants.isStrikeThrough(a));
        f.setScript(StyleConstants.isSuperscript(a) ? FontFormat.SCRIPT_SUPER
                : StyleConstants.isSubscript(a) ? FontFormat.SCRIPT_SUB : FontFormat.SCRIPT_NONE);
        f.setColor(TextStyles.getColor(a));
        return f;
    }
}
