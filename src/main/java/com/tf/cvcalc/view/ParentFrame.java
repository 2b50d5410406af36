package com.tf.cvcalc.view;

import java.beans.PropertyChangeListener;

import java.awt.Window;

import javax.swing.JFrame;

import com.tf.calc.doc.CalcStrings;
import com.tf.common.kong.KongWindow;

import com.tf.cvcalc.doc.CalcDocument;

/**
 * A document window: the owner of every dialog.
 */
public abstract class ParentFrame extends JFrame implements PropertyChangeListener, KongWindow {

    /** @param title the window title */
    protected ParentFrame(String title) {
        super(title);
    }

    @Override
    public Window getKong() {
        return this;
    }

    /** @return the name of the program, the title of its messages */
    public String getApplicationName() {
        return CalcStrings.getString("ID_APP_TITLE");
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

    /** @param l a listener told of every property change of this window */
    public abstract void addListener(PropertyChangeListener l);

    /** @param l a listener added before */
    public abstract void removeListener(PropertyChangeListener l);

    /** @return this window, the frame dialogs are placed on */
    public java.awt.Frame getFrame() {
        return this;
    }

    /** @return true while the window shows a print preview: never, the program has none */
    public boolean isPreviewMode() {
        return false;
    }
}
