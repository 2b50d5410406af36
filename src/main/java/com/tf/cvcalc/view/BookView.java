package com.tf.cvcalc.view;

import javax.swing.JPanel;

import com.tf.cvcalc.doc.CalcDocument;

/**
 * The component that shows a book.
 */
public abstract class BookView extends JPanel {

    /** @param layout the layout of the view */
    protected BookView(java.awt.LayoutManager layout) {
        super(layout);
    }

    /** @return the book shown */
    public abstract CalcDocument getDocument();

    /** @return the document whose settings the view shows, the book itself */
    public CalcDocument getDocumentContext() {
        return getDocument();
    }

    /** Brings the view up to date with the model and repaints it. */
    public abstract void updateView();

    /** @return the controller that runs commands on this view */
    public abstract com.tf.calc.view.CalcViewController getController();
}
