package com.tf.calc.view.action;

/**
 * Insert Calculated Field: a named formula over the fields, summarized per item.
 */
public final class InsertCalculatedFieldAction extends PivotCommandAction {
    /** The one instance, on the PivotTable toolbar. */
    public static final InsertCalculatedFieldAction INSTANCE = new InsertCalculatedFieldAction();
    private static final long serialVersionUID = 1L;

    private InsertCalculatedFieldAction() {
        super("Insert Calculated Field...", PivotCommands::insertCalculatedField);
    }
}
