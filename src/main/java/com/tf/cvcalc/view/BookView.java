package com.tf.cvcalc.view;

import javax.swing.JPanel;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The component that shows a book.
 */
public abstract class BookView extends JPanel {

    /** @param layout the layout of the view */
    protected BookView(java.awt.LayoutManager layout) {
        super(layout);
    }

    /** @return the book shown */
    public abstract CalcDocument getDocument();

    /** @return the document whose settings the view shows, the book itself */
    public CalcDocument getDocumentContext() {
        return getDocument();
    }

    /** Brings the view up to date with the model and repaints it. */
    public abstract void updateView();

    /** @return the controller that runs commands on this view */
    public abstract com.tf.calc.view.CalcViewController getController();

    /** @return the highlights drawn over the grid until the next click */
    public abstract java.util.List<com.tf.calc.view.SelectionHighlight> getOverlay();

    /** @return the sheet shown */
    public abstract CalcSheet getActiveSheet();

    /**
     * Moves the active cell, or with extend grows the current block to it.
     * @param dRow    rows to move
     * @param dColumn columns to move
     * @param extend  true to extend the current block
     */
    public abstract void moveActiveCell(int dRow, int dColumn, boolean extend);

    /** @return the bar of sheet tabs */
    public abstract javax.swing.JComponent getSheetTabBar();

    /** @return what keeps the selection to whole rows or columns while a dialog picks them */
    public abstract com.tf.calc.view.ActiveCellListener getActiveCellListener();

    /**
     * @param index the pane's index; the view has one pane, 0
     * @return the pane that shows the active sheet
     */
    public abstract com.tf.calc.view.CalcSheetPane getSheetPane(int index);

    /** @return the pane that shows the cells, the one with the focus when there are several */
    public abstract java.awt.Component getActivePane();

    /**
     * @param index the pane, 0 to 3, of a split view
     * @return the pane; a view of one pane gives it for each index
     */
    public java.awt.Component getPane(int index) {
        return getActivePane();
    }

    /** @return how the view divides the sheet into panes */
    public ViewSettings getViewSettings() {
        return new ViewSettings();
    }
}
