package com.tf.calc.view.action;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.dlg.InputDialog;

/**
 * A button of the PivotTable toolbar: a command on the pivot table at the active cell of the active window.
 */
class PivotCommandAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private final transient Consumer<CalcSheetView> run;

    /**
     * @param name the text
     * @param run  what it does
     */
    PivotCommandAction(String name, Consumer<CalcSheetView> run) {
        super(name);
        putValue(SHORT_DESCRIPTION, name);
        this.run = run;
    }

    /**
     * Runs the command on the active window; an open field list then shows the table's fields as the command left
     * them.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        CalcSheetView view = PivotCommands.view();
        if (view != null) {
            run.accept(view);
            InputDialog.refreshFieldList(view);
        }
    }
}
