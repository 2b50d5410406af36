package com.tf.calc.view.edit;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An edit command that runs on the parameters it is given.
 */
public interface EditCommand {
    /** @return true when the command has what it needs to run */
    boolean canExecute();

    /**
     * Runs the command.
     * @param params its parameters by name
     * @throws Exception when it fails
     */
    void execute(EditParameters params) throws Exception;

    /** @return the command's own undoable edit beyond what the sheets recorded, or null */
    AbstractUndoableEdit getUndoableEdit();
}
