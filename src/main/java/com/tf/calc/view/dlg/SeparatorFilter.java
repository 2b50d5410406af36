package com.tf.calc.view.dlg;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of a separator field of the International options: at most one character, not a digit.
 */
class SeparatorFilter extends PlainDocument {

    /**
     * @param owner the page the field is on
     * @param unused not used
     */
    SeparatorFilter(InternationalOptionsController owner, Object unused) {
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text != null && getLength() + text.length() <= 1 && !text.chars().anyMatch(Character::isDigit)) {
            super.insertString(offset, text, attributes);
        }
    }
}
