package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcStrings;

/**
 * Moves the field the field menu was opened on to the Report Filter area.
 */
class MovePivotFieldToPageAction extends PivotFieldAction {
    /** @param owner the field list */
    MovePivotFieldToPageAction(InputDialog owner) {
        super(owner, "pivot/field/movetopage");
    }

    @Override
    protected byte getFieldIndex() {
        return 0;
    }

    @Override
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/reportFilter.png";
    }

    @Override
    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_MOVE_PAGE");
    }
}
