package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcStrings;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Moves the field the field menu was opened on to another place in its own area.
 */
abstract class PivotFieldMoveAction extends CalcAction {
    final InputDialog owner;

    /**
     * @param owner    the field list
     * @param actionId the action's id
     */
    PivotFieldMoveAction(InputDialog owner, String actionId) {
        super(actionId, null);
        this.owner = owner;
    }

    /**
     * @param index the field's place in its area
     * @return the place before which it goes, counted before the move, or -1 for the end
     */
    protected abstract int getPosition(int index);

    /** Moves the field, through the data fields when the area is Values. */
    public void actionPerformed(ActionEvent e) {
        PivotController controller = owner.getController();
        if (controller == null || !(InputDialog.getSourcePanel(owner) instanceof FieldListPanel)) {
            return;
        }
        FieldListPanel panel = (FieldListPanel) InputDialog.getSourcePanel(owner);
        int index = InputDialog.getSelectedIndex(owner);
        PivotFieldEntry entry = (PivotFieldEntry) panel.getListModel().get(index);
        if (panel.getFieldType() == 3) {
            owner.moveDataField(controller, panel, entry, getPosition(index), InputDialog.getOptions(owner).getValue());
        } else {
            owner.moveFieldBetweenAxes(controller, panel, panel, entry, getPosition(index),
                    InputDialog.getOptions(owner).getValue());
        }
    }

    /** @return the text of the string table under the key "ID_POPUP_ITEM_" plus the id's last part in capitals */
    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_" + getActionId().substring(12).toUpperCase());
    }
}
