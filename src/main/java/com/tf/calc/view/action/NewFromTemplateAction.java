package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.doc.CalcStrings;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.CalcApplication;

/**
 * Opens a new window on a blank workbook: the "Workbook" entry of the templates.
 */
public final class NewFromTemplateAction extends AbstractAction {
    /** The one instance. */
    public static final NewFromTemplateAction INSTANCE = new NewFromTemplateAction();

    private NewFromTemplateAction() {
        super(CalcStrings.getString("ID_MENU_NEW"));
    }

    /** @param e not used */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((CalcApplication) AppContext.getInstance()).openWindow(new CalcDocument(CalcPreferences.getDefaultSheetCount()));
    }
}
