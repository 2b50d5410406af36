/*
 * Removes the field selected in an InputDialog's source list through the dialog's PivotController,
 * then refreshes the dialog. The source panel, selected index and options value are read through
 * InputDialog's static accessors. The list type and the selected entry decide which of the owner's
 * three removal methods is called.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.cvcalc.view.ui.CalcAction;

class PivotFieldRemoveAction extends CalcAction {
    public static final String ACTION_KEY = "pivot/field/remove";
    final InputDialog owner;
    
    protected PivotFieldRemoveAction(InputDialog owner) {
        super(ACTION_KEY, null);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        final PivotController controller = owner.getController();
        // Nothing happens without a controller or a source panel.
        if (controller == null) {
            return;
        }
        if (InputDialog.getSourcePanel(owner) == null) {
            return;
        }
        
        FieldListPanel panel = (FieldListPanel) InputDialog.getSourcePanel(owner);
        // Data field lists remove by position, passing the selected index. Other lists look
        // up the PivotFieldEntry at the selected index.
        if (panel.getFieldType() == PivotFieldContainer.DATA) {
            owner.removeValueField(controller, InputDialog.getSelectedIndex(owner), InputDialog.getOptions(owner).getValue());
        } else {
            // For lists other than data fields, the entry at the selected index decides between
            // removing the combined data field and removing that one field.
            PivotFieldEntry entry = ((PivotFieldEntry) panel.getListModel().get(InputDialog.getSelectedIndex(owner)));
            // DATA_FIELD marks the entry that stands for all data fields.
            if (entry.getIndex() == PivotFieldLayout.DATA_FIELD) {
                owner.removeDataField(controller, panel.getFieldType(), InputDialog.getOptions(owner).getValue());
            } else {
                owner.removeField(controller, panel.getFieldType(), entry, InputDialog.getOptions(owner).getValue());
            }
        }
        
        // The refresh runs after whichever removal was chosen.
        InputDialog.refresh(owner);
    }
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.CalcAction#getIconPath()
     */
    protected String getIconPath() {
        return "com/tf/calc/view/images/pivot/remove.png"; //$NON-NLS-1$
    }
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.CalcAction#getAccelerator()
     */
    protected String getAccelerator() {
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.CalcAction#getLabel()
     */
    protected String getText() {
        return CalcStrings.getString("ID_POPUP_ITEM_PIVOT_FIELD_REMOVE");
    }
}
