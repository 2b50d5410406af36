package com.tf.cvcalc.view;

import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

import com.tf.cvcalc.doc.CalcDocument;

/**
 * A document window: the owner of every dialog.
 */
public abstract class ParentFrame extends JFrame implements PropertyChangeListener {

    /** @param title the window title */
    protected ParentFrame(String title) {
        super(title);
    }

    /** @return the view that shows the book */
    public abstract BookView getBookView();

    /** @return the book of this window */
    public abstract CalcDocument getBook();

    /** @return the application this window belongs to */
    public abstract CalcApplication getApplication();

    /** @return what the window selects: the active sheet's cell selection */
    public Object getSelection() {
        return getBook().getActiveSheet().getSelection();
    }
}
