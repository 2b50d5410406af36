/*
 * Base action that puts the selected pivot field of an InputDialog into the area panel at
 * getFieldIndex. It returns early without a controller or a source panel. With a PivotFieldPanel
 * source, the field's current axis decides between adding and moving it. Any other source is
 * treated as a FieldListPanel, whose type picks addFieldToData or moveFieldBetweenAxes. Every
 * dialog call passes -1 as the position.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.cvcalc.view.ui.CalcAction;

abstract class PivotFieldAction extends CalcAction {
    
    protected PivotFieldAction(InputDialog dialog, String name) {
        super(name, null);
        this.dialog = dialog;
    }

    /**
     * Destination index into the dialog's area panel array; it must be a valid position there.
     */
    protected abstract byte getFieldIndex();
    
    public void actionPerformed(ActionEvent e) {
        PivotController ctl = dialog.getController();
        if (ctl == null) {
            return;
        }
                
        if (InputDialog.getSourcePanel(dialog) == null) {
            return;
        }
        
        if (InputDialog.getSourcePanel(dialog) instanceof PivotFieldPanel) {
            // Here the selected index is treated as a field id, and the controller is asked for
            // that field's axis.
            byte fromAxis = ctl.getFieldAxis(InputDialog.getSelectedIndex(dialog));
            // A source on axis -1 or DATA is added as a new list item from the field container. Any
            // other axis is a move between two axis lists.
            if (fromAxis == -1
                    || fromAxis == PivotFieldContainer.DATA) {
                PivotFieldListItem item = (PivotFieldListItem)InputDialog.getFieldList(dialog).getItems().get(InputDialog.getSelectedIndex(dialog));
                try {
                    dialog.addField(InputDialog.getAreaPanels(dialog)[getFieldIndex()], item, -1);
                } catch (PivotException e1) {
                    // ignored
                }
            }
            else {
                // The source entry is found by its getIndex value, not its position in the list,
                // and is null when no entry matches.
                PivotFieldEntry sourceField = findItem(InputDialog.getAreaPanels(dialog)[fromAxis].getListModel(), InputDialog.getSelectedIndex(dialog));
                dialog.moveFieldBetweenAxes(ctl, InputDialog.getAreaPanels(dialog)[fromAxis], InputDialog.getAreaPanels(dialog)[getFieldIndex()],
                                    sourceField, -1, InputDialog.getOptions(dialog).getValue());
            }
        }
        else {
            FieldListPanel fltPanel = (FieldListPanel)InputDialog.getSourcePanel(dialog);
            // Here the selected index is a list position in the source panel's model.
            PivotFieldEntry entry = (PivotFieldEntry)fltPanel.getListModel().get(InputDialog.getSelectedIndex(dialog));
            // A data field list goes through addFieldToData. Other field lists are moved between axes.
            if (fltPanel.getFieldType() == PivotFieldContainer.DATA) {
                dialog.addFieldToData(ctl, fltPanel, InputDialog.getAreaPanels(dialog)[getFieldIndex()], entry, -1, InputDialog.getOptions(dialog).getValue());
            }
            else {
                dialog.moveFieldBetweenAxes(ctl, fltPanel, InputDialog.getAreaPanels(dialog)[getFieldIndex()], entry, -1, InputDialog.getOptions(dialog).getValue());
            }
        }
    }
    
    /**
     * Returns the entry whose getIndex() equals index, or null if none matches.
     */
    private PivotFieldEntry findItem(DefaultListModel dm, int index) {
        // Linear scan; with duplicate indexes the first entry wins.
        for(int i = 0; i < dm.size(); ++i) {
            PivotFieldEntry e = (PivotFieldEntry)dm.get(i);
            if (e.getIndex() == index) {
                return e;
            }
        }
        return null;
    }
    
    /**
     * Set once by the constructor; every call in actionPerformed goes through it.
     */
    final InputDialog dialog;
}
