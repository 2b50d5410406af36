package com.tf.calc.view.dlg;

/**
 * Moves the field the field menu was opened on to the top of its area.
 */
class PivotMoveToBeginningAction extends PivotFieldMoveAction {
    /** @param owner the field list */
    PivotMoveToBeginningAction(InputDialog owner) {
        super(owner, "pivot/field/movetobeginning");
    }

    @Override
    protected int getPosition(int index) {
        return 0;
    }
}
