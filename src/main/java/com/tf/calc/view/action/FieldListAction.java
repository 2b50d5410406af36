package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.dlg.InputDialog;
import com.tf.cvcalc.view.ui.ToggleAction;

/**
 * Field List: shows or hides the PivotTable Field List of the active window; pressed while the list is shown.
 */
public final class FieldListAction extends ToggleAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final FieldListAction INSTANCE = new FieldListAction();
    private static final long serialVersionUID = 1L;

    private FieldListAction() {
        super(CalcStrings.getString("ID_MENU_FIELD_LIST"));
    }

    /** Shows the field list when the button is pressed, hides it when released. */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (PivotCommands.view() != null) {
            InputDialog.showFieldList(PivotCommands.view(), isSelected());
        }
    }
}
