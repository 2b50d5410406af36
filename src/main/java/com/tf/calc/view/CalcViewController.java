package com.tf.calc.view;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.SortConfirmException;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellSelection;

/**
 * Runs the commands of a book view on its model and keeps the view in step.
 */
public class CalcViewController {
    private final CalcBookView bookView;

    /** @param bookView the view controlled */
    public CalcViewController(CalcBookView bookView) {
        this.bookView = bookView;
    }

    /** @return the active sheet of the view */
    public CalcSheet getSheet() {
        return bookView.getActiveSheet();
    }

    /**
     * Shows a changed selection.
     * @param selection the selection of the active sheet
     */
    public void updateSelection(CellSelection selection) {
        bookView.updateView();
    }

    /**
     * Asks whether to keep the result of a sort.
     * @param e the question
     * @return true when the user wants the sort undone
     */
    public boolean shouldUndo(SortConfirmException e) {
        return MessageUtil.showMessage(e.getMessage(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                != JOptionPane.YES_OPTION;
    }

    /** @return the view controlled */
    public CalcBookView getBookView() {
        return bookView;
    }

    /** Repaints the view from the model. */
    public void repaint() {
        bookView.updateView();
    }

    /**
     * Shows the message of an error of an edit.
     * @param e the error
     * @return true: the error was shown and the edit is not tried again
     */
    public boolean handleError(Exception e) {
        MessageUtil.showText(e.getMessage(), 2);
        return true;
    }

    /** Tells the user that the cells may not be changed. */
    public void showEditNotAllowedMessage() {
        MessageUtil.showMessage("ID_MSG_EDIT_NOT_ALLOWED", JOptionPane.WARNING_MESSAGE);
    }
}
