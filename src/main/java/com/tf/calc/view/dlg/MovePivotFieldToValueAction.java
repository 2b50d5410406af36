package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcStrings;

/**
 * Moves the field the field menu was opened on to the Values area.
 */
class MovePivotFieldToValueAction extends PivotFieldAction {
    /** @param owner the field list */
    MovePivotFieldToValueAction(InputDialog owner) {
        super(owner, "pivot/field/movetovalue");
    }

    @Override
    protected byte getFieldIndex() {
        return 3;
    }

    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/values.png";
    }

    @Override
    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_MOVE_VALUE");
    }
}
