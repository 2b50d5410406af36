package com.tf.calc.view.action;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;

import com.tf.calc.view.CalcSheetView;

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

    /** Runs the command on the active window. */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (PivotCommands.view() != null) {
            run.accept(PivotCommands.view());
        }
    }
}
