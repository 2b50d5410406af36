package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcStrings;

/**
 * Moves the field the field menu was opened on to the Row Labels area.
 */
class MovePivotFieldToRowAction extends PivotFieldAction {
    /** @param owner the field list */
    MovePivotFieldToRowAction(InputDialog owner) {
        super(owner, "pivot/field/movetorow");
    }

    @Override
    protected byte getFieldIndex() {
        return 1;
    }

    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/rowLabels.png";
    }

    @Override
    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_MOVE_ROW");
    }
}
