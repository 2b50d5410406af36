package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;

import com.tf.calc.view.CalcBookView;

/**
 * The edits of one change made on every selected sheet of a group, undone as one; undo and redo
 * select the grouped sheet tabs again.
 */
public class GroupSheetEdit extends CompoundEdit {
    private static final long serialVersionUID = 1L;
    private final transient CalcBookView view;
    private final boolean[] sheetSelection;

    /**
     * @param view           the view to repaint
     * @param sheetSelection for each sheet, whether its tab was selected
     */
    public GroupSheetEdit(CalcBookView view, boolean[] sheetSelection) {
        this.view = view;
        this.sheetSelection = sheetSelection.clone();
    }

    @Override
    public void undo() {
        super.undo();
        reselect();
    }

    @Override
    public void redo() {
        super.redo();
        reselect();
    }

    private void reselect() {
        for (int i = 0; i < sheetSelection.length && i < view.getDocument().getSheetCount(); i++) {
            view.getDocument().getSheet(i).setTabSelected(sheetSelection[i]);
        }
        view.updateView();
    }
}
