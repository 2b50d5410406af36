package com.tf.calc.view.dlg;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The reference bar: a one-line window with a reference field that stands in for a collapsed
 * dialog while a reference is picked on the sheet. Its button (or Enter) tells the listeners,
 * with the bar as the event's source, to restore the dialog.
 */
public class InputButtonDialog extends JDialog implements ButtonListener {
    private final ParentFrame frame;
    private final SingleFieldPanel panel;
    private final List<ButtonListener> listeners = new ArrayList<>();
    private final boolean absoluteRefs;
    private final boolean forceSheetName;
    private boolean confirmed;
    private FormulaInputHelper helper;

    /**
     * @param owner  the document window
     * @param modal  true for a modal bar
     * @param title  the title, the collapsed dialog's
     * @param width  the width of the field
     * @param dialog the dialog the bar stands in for
     */
    public InputButtonDialog(ParentFrame owner, boolean modal, String title, int width, Window dialog) {
        this(owner, modal, title, width, dialog, true, false);
    }

    /**
     * @param owner          the document window
     * @param modal          true for a modal bar
     * @param title          the title, the collapsed dialog's
     * @param width          the width of the field
     * @param dialog         the dialog the bar stands in for
     * @param absoluteRefs   true to write picked references as "$A$1"
     * @param forceSheetName true to write the sheet before every picked reference
     */
    public InputButtonDialog(ParentFrame owner, boolean modal, String title, int width, Window dialog,
            boolean absoluteRefs, boolean forceSheetName) {
        super(owner, title, modal);
        this.frame = owner;
        this.absoluteRefs = absoluteRefs;
        this.forceSheetName = forceSheetName;
        panel = new SingleFieldPanel(width);
        setContentPane(panel);
        setResizable(false);
        getTextButton().addButtonListener(this);
        getTextButton().getTextField().addActionListener(e -> onButtonAction(new ButtonEvent(getTextButton())));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (confirmed) {
                    onButtonAction(new ButtonEvent(getTextButton()));
                } else {
                    closeDialog();
                }
            }
        });
    }

    /** @return the bar's reference field */
    public CVTextButton getTextButton() {
        return SingleFieldPanel.getTextButton(panel);
    }

    /** @param l a listener told when the bar's button is pressed */
    public void addListener(ButtonListener l) {
        listeners.add(l);
    }

    /** @param l a listener added before */
    public void removeListener(ButtonListener l) {
        listeners.remove(l);
    }

    /** @param text the text of the bar's field */
    public void setButtonText(String text) {
        getTextButton().setText(text);
    }

    /** @return the text of the bar's field */
    public String getButtonText() {
        return getTextButton().getText();
    }

    /** @param confirmed true when the bar stays until its button is pressed; closing it then restores the dialog */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /** Shows the bar along the top of the document window. */
    public void showDialog() {
        pack();
        Point p = frame.getLocationOnScreen();
        setLocation(p.x + 20, p.y + 40);
        setVisible(true);
        getTextButton().requestFocus();
    }

    /** Hides the bar. */
    public void closeDialog() {
        setVisible(false);
    }

    /**
     * Takes over a dialog field's picking while the bar is shown: the bar's field gets the field's
     * text and picked references go into the bar.
     * @param fieldHelper the helper of the dialog's field
     */
    public void setInputPanel(FormulaInputHelper fieldHelper) {
        if (helper == null) {
            helper = new FormulaInputHelper(frame, getTextButton().getTextField(), absoluteRefs);
            helper.setForceSheetName(forceSheetName);
        }
        helper.copyFrom(fieldHelper);
        helper.attach();
    }

    /**
     * Gives the picked text back to the dialog's field and stops picking into the bar.
     * @param fieldHelper the helper of the dialog's field
     */
    public void attachTo(FormulaInputHelper fieldHelper) {
        if (helper != null) {
            fieldHelper.copyFrom(helper);
            helper.detach();
        }
    }

    /** Stops the bar's field from listening to the sheet. */
    public void releaseInput() {
        if (helper != null) {
            helper.detach();
        }
    }

    /**
     * Passes the press of the bar's button on, with the bar as the source.
     * @param e the press
     */
    @Override
    public void onButtonAction(ButtonEvent e) {
        ButtonEvent be = new ButtonEvent(this);
        for (ButtonListener l : new ArrayList<>(listeners)) {
            l.onButtonAction(be);
        }
    }
}
