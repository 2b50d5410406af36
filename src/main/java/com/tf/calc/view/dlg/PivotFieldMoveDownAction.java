package com.tf.calc.view.dlg;

/**
 * Moves the field the field menu was opened on one place down.
 */
class PivotFieldMoveDownAction extends PivotFieldMoveAction {
    /** @param owner the field list */
    PivotFieldMoveDownAction(InputDialog owner) {
        super(owner, "pivot/field/movedown");
    }

    @Override
    protected int getPosition(int index) {
        return index + 2;
    }
}
