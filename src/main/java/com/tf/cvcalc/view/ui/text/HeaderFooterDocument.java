package com.tf.cvcalc.view.ui.text;

import java.awt.Window;

import javax.swing.text.DefaultStyledDocument;

/**
 * The styled text of one header or footer section, belonging to the dialog that shows it.
 */
public class HeaderFooterDocument extends DefaultStyledDocument {
    private static final long serialVersionUID = 1L;
    private transient Window owner;

    /** @param owner the dialog that shows the section */
    public void setOwner(Window owner) {
        this.owner = owner;
    }
}
