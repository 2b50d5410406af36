package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * Refresh Data: reads the source of the pivot table at the active cell again and writes the table anew.
 */
public final class PivotRefreshAction extends AbstractAction {
    /** The one instance, used by the menu and the toolbar. */
    public static final PivotRefreshAction INSTANCE = new PivotRefreshAction();
    private static final long serialVersionUID = 1L;

    private boolean interactive = true;
    private ParentFrame frame;

    private PivotRefreshAction() {
        super(CalcStrings.getString("ID_MENU_REFRESH_DATA"));
    }

    /** @param interactive false to leave out the messages of a refresh that fails */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** @param frame the window whose pivot table the next refresh reads, instead of the active one */
    public void setParentFrame(ParentFrame frame) {
        this.frame = frame;
    }

    /** @param range the top-left cell of the table to refresh; the table at the active cell is refreshed */
    public void setRange(CellData range) {
    }

    /** @param selection the selection of the sheet; the table at its active cell is refreshed */
    public void setSelection(CellSelection selection) {
    }

    /**
     * Refreshes the pivot table at the active cell of the active window, and an open field list with it; does nothing
     * outside a pivot table.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        CalcSheetView view = (CalcSheetView) (frame != null ? frame : FrameManager.getActiveFrame());
        frame = null;
        PivotController controller = view == null ? null : view.getPivotController();
        if (controller == null) {
            return;
        }
        try {
            controller.refresh();
        } catch (CalcDocException ex) {
            if (interactive) {
                MessageUtil.showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
        }
        interactive = true;
        view.getBookView().updateView();
        com.tf.calc.view.dlg.InputDialog.refreshFieldList(view);
    }
}
