package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.view.FrameManager;

/**
 * Refresh Data: reads the source of the pivot table at the active cell again and writes the table anew.
 */
public final class PivotRefreshAction extends AbstractAction {
    /** The one instance, used by the menu and the toolbar. */
    public static final PivotRefreshAction INSTANCE = new PivotRefreshAction();
    private static final long serialVersionUID = 1L;

    private PivotRefreshAction() {
        super("Refresh Data");
    }

    /** Refreshes the pivot table at the active cell of the active window; does nothing outside a pivot table. */
    @Override
    public void actionPerformed(ActionEvent e) {
        CalcSheetView view = (CalcSheetView) FrameManager.getActiveFrame();
        PivotController controller = view == null ? null : view.getPivotController();
        if (controller == null) {
            return;
        }
        try {
            controller.refresh();
        } catch (CalcDocException ex) {
            MessageUtil.showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
        view.getBookView().updateView();
    }
}
