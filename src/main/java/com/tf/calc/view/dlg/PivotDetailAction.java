/*
 * Keeps the pivot show-detail check menu item in step with the pivot field selected on the active
 * sheet. updateCheckedState finds the item through the menu factory, then walks through the active
 * sheet view, the pivot controller and the selected field index, and any missing link clears the
 * check.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.PivotDialogController;
import com.tf.calc.view.action.CalcActionIds;
import com.tf.common.control.TFCheckBoxMenuItem;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ui.CVMenu;
import com.tf.cvcalc.view.ui.MenuActionHandler;

/**
 * The Class PivotDetailAction.
 */
public class PivotDetailAction extends MenuActionHandler {

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.MenuActionHandler#bind(com.tf.cvcalc.view.ui.CVMenu)
     */
    @Override
    public void bind(CVMenu menu) {
        super.bind(menu);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.ui.MenuActionHandler#updateCheckedState()
     */
    @Override
    protected void updateCheckedState() {

        // The cast expects the PIVOT_SHOW_DETAIL item to be a check box menu item.
        final TFCheckBoxMenuItem menuItem = (TFCheckBoxMenuItem) menuFactory.getItem(CalcActionIds.PIVOT_SHOW_DETAIL);

        final CalcSheetView sheetView = (CalcSheetView) FrameManager.getActiveFrame();
        if (sheetView == null) {
            menuItem.setSelected(false);
            return;
        }

        final PivotController pc = sheetView.getPivotController();
        if (pc == null) {
            menuItem.setSelected(false);
            return;
        }

        // The selected index comes from the book view's dialog controller, while the field itself
        // comes from the sheet's pivot controller.
        final PivotDialogController dialogController = sheetView.getBookView().getPivotDialogController();

        // An index of -1 means no field is selected; otherwise the item is checked exactly when
        // the field's detail is not hidden.
        if (dialogController.getSelectedFieldIndex() > -1) {
            final PivotField field = pc.getFieldContainer().getField(dialogController.getSelectedFieldIndex());

            if (field.isDetailHidden()) {
                menuItem.setSelected(false);
            } else {
                menuItem.setSelected(true);
            }
        } else {
            menuItem.setSelected(false);
        }

    }

}
