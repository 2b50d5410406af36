package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcMnemonics;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Moves the selected pivot field one position up in its field list.
 */
class PivotMoveUpAction extends CalcAction {
    public static final String ACTION_ID = "pivot/field/moveup";
    
    final InputDialog pivotDialog;
    
    /**
     * Creates the action for the given dialog.
     */
    protected PivotMoveUpAction(InputDialog pivotDialog) {
        super(ACTION_ID, null);
        this.pivotDialog = pivotDialog;
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent ev) {
        PivotController controller = pivotDialog.getController();
        if (controller == null) {
            return;
        }
        // Does nothing when no panel is selected.
        if (InputDialog.getSourcePanel(pivotDialog) == null) {
            return;
        }
        final FieldListPanel panel = (FieldListPanel) InputDialog.getSourcePanel(pivotDialog);
        PivotFieldEntry entry = (PivotFieldEntry) panel.getListModel().get(InputDialog.getSelectedIndex(pivotDialog));
            
        // The data zone goes through the data-field path. Other zones move the entry within the same
        // panel, which is both source and target.
        if (panel.getFieldType() == PivotFieldContainer.DATA) {
            // The target is the selected index minus one. No range check is done here, so index 0
            // passes -1.
            pivotDialog.moveDataField(controller, panel, entry, InputDialog.getSelectedIndex(pivotDialog) - 1,
                    InputDialog.getOptions(pivotDialog).getValue());
        } else {
            pivotDialog.moveFieldBetweenAxes(controller, panel, panel, entry, InputDialog.getSelectedIndex(pivotDialog) - 1,
                    InputDialog.getOptions(pivotDialog).getValue());
        }
    }
    
    /**
     * Returns the path of the small icon.
     * @return the path of the icon. If the path is null, this action will have no icon.
     */
    protected String getIconPath() {
        return null;
    }

    /**
     * Returns the path of the large icon.
     * @return the path of the icon. If the path is null, this action will have no icon.
     */
    protected String getSecondaryIconPath() {
        return null;
    }

    /**
     * Returns the text.
     * @return the text.
     */
    protected String getText() { 
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_MOVE_UP");
    }

    protected int getMnemonic() { 
        // The mnemonic resource must be non-empty; only its first character is used.
        return CalcMnemonics.get("ID_MNEMONIC_PIVOT_MOVE_UP").charAt(0);
    }

}
