package com.tf.calc.view.dlg;

/**
 * Moves the field the field menu was opened on to the bottom of its area.
 */
class PivotMoveToEndAction extends PivotFieldMoveAction {
    /** @param owner the field list */
    PivotMoveToEndAction(InputDialog owner) {
        super(owner, "pivot/field/movetoend");
    }

    @Override
    protected int getPosition(int index) {
        return -1;
    }
}
