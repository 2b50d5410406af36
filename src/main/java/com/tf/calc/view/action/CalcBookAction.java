package com.tf.calc.view.action;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.dlg.CaretTracker;
import com.tf.calc.view.dlg.SelectArgumentsDialog;
import com.tf.cvcalc.doc.func.FunctionInfo;
import com.tf.cvcalc.view.FrameManager;

/**
 * Commands on the active window's book view that dialogs start.
 */
public final class CalcBookAction {
    private CalcBookAction() {
    }

    /**
     * Inserts a function into the active cell's edit and opens its arguments: first the choice of
     * the argument form when the function has two, else the Function Arguments dialog.
     * @param info     the function
     * @param category the Insert Function category it was chosen in (not needed here)
     * @param unused   not used (callers pass null)
     * @param nested   not used (callers pass false)
     */
    public static void insertFunction(FunctionInfo info, int category, Object unused, boolean nested) {
        CalcSheetView view = (CalcSheetView) FrameManager.getActiveFrame();
        if (info.getArgumentForms().length > 1) {
            SelectArgumentsDialog dialog = new SelectArgumentsDialog(view, true);
            dialog.setFunction(info, 0);
            CalcActions.open(view, dialog);
        } else {
            view.getBookView().setEditText("=" + info.getDisplayName() + "()");
            CaretTracker dialog = new CaretTracker(view, false);
            dialog.setSelectedVariant(0);
            dialog.initFunction(info, 0, null);
            CalcActions.open(view, dialog);
        }
    }
}
