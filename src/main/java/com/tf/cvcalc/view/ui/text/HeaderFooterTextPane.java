package com.tf.cvcalc.view.ui.text;

import javax.swing.JTextPane;

/**
 * A text pane that shows one section of a header or footer; in preview mode it only shows it.
 */
public class HeaderFooterTextPane extends JTextPane {
    private static final long serialVersionUID = 1L;

    /** Creates an empty pane on a {@link HeaderFooterDocument}. */
    public HeaderFooterTextPane() {
        super(new HeaderFooterDocument());
    }

    /** @param preview true to show the section without caret or editing */
    public void setPreviewMode(boolean preview) {
        setEditable(!preview);
        setFocusable(!preview);
        getCaret().setVisible(!preview);
    }
}
