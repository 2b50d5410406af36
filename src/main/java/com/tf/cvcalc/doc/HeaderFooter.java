package com.tf.cvcalc.doc;

/**
 * The header or footer of a sheet's pages: a left, a centre and a right section, each a list of
 * text pieces, or null when empty.
 */
public class HeaderFooter {
    private TextRun[] left;
    private TextRun[] center;
    private TextRun[] right;

    /** Creates an empty header. */
    public HeaderFooter() {
    }

    /** @param other the header to copy */
    public HeaderFooter(HeaderFooter other) {
        left = other.left;
        center = other.center;
        right = other.right;
    }

    /** @return the left section */
    public TextRun[] getLeft() { return left; }

    /** @return the centre section */
    public TextRun[] getCenter() { return center; }

    /** @return the right section */
    public TextRun[] getRight() { return right; }

    /** @param items the left section */
    public void setLeftItems(TextRun[] items) { left = items; }

    /** @param items the centre section */
    public void setCenterItems(TextRun[] items) { center = items; }

    /** @param items the right section */
    public void setRightItems(TextRun[] items) { right = items; }
}
