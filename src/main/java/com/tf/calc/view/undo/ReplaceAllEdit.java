package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.view.CalcBookView;

/**
 * One Replace All over the selected sheets, undone as one; it shows again the sheet that was
 * active.
 */
public class ReplaceAllEdit extends CompoundEdit {
    private final CalcBookView view;
    private final int sheetIndex;

    /**
     * @param view       the book view
     * @param sheetIndex the index of the sheet active during the replace
     */
    public ReplaceAllEdit(CalcBookView view, int sheetIndex) {
        this.view = view;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public void undo() {
        super.undo();
        showSheet();
    }

    @Override
    public void redo() {
        super.redo();
        showSheet();
    }

    private void showSheet() {
        if (view.getDocument().getActiveSheetIndex() != sheetIndex) {
            view.setActiveSheet(sheetIndex);
        }
        view.updateView();
    }
}
