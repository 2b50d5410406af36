package com.tf.calc.view;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * Keeps the active window's view on a sheet's active cell while a search moves it.
 */
public class SheetSelectionListener implements ChangeListener {
    private final CalcSheet sheet;

    /** @param sheet the sheet whose selection is followed */
    public SheetSelectionListener(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Scrolls the view to the active cell when the sheet is the one shown.
     * @param e the change
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        ParentFrame frame = FrameManager.getActiveFrame();
        if (frame != null && frame.getBook().getActiveSheet() == sheet) {
            CalcBookView view = (CalcBookView) frame.getBookView();
            view.showCell(view.getController(), sheet.getIndex(), sheet.getSelection().getActiveCell());
        }
    }
}
