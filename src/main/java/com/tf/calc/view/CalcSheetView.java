package com.tf.calc.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.WindowConstants;
import javax.swing.undo.UndoManager;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.view.undo.CalcUndoManager;
import com.tf.calc.view.ui.ObjectEditor;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The window of one workbook: the menu bar, the book view and the undo manager. It passes
 * property changes on to its listeners.
 */
public class CalcSheetView extends ParentFrame {
    private final CalcApplication application;
    private final CalcDocument book;
    private final CalcBookView bookView;
    private final UndoManager undoManager = new CalcUndoManager(this);
    private final CalcMainBean mainBean = new CalcMainBean((CalcUndoManager) undoManager);
    private final List<PropertyChangeListener> listeners = new ArrayList<>();
    private PivotController pivotController;
    private PivotFieldContainer pivotAtCell;

    /**
     * @param application the application
     * @param book        the book to show
     */
    public CalcSheetView(CalcApplication application, CalcDocument book) {
        super(CalcStrings.getString("ID_APP_TITLE"));
        this.application = application;
        this.book = book;
        this.bookView = new CalcBookView(this, book);
        mainBean.setFormulaEditor(new com.tf.calc.view.ui.FormulaEditor(bookView.getEditor()));
        setContentPane(bookView);
        setJMenuBar(CalcActions.createMenuBar());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setSize(900, 600);
        setLocationByPlatform(true);
        FrameManager.setActiveFrame(this);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                FrameManager.setActiveFrame(CalcSheetView.this);
                CalcActions.updateState(CalcSheetView.this);
            }

            @Override
            public void windowClosed(WindowEvent e) {
                FrameManager.removeFrame(CalcSheetView.this);
            }
        });
        CalcActions.updateState(this);
        com.tf.calc.view.dlg.InputDialog.install(this);
        com.tf.calc.view.action.PivotCommands.install(this);
    }

    @Override
    public CalcBookView getBookView() {
        return bookView;
    }

    @Override
    public CalcDocument getBook() {
        return book;
    }

    @Override
    public CalcApplication getApplication() {
        return application;
    }

    /** @return this window, as the frame that templates open in */
    public java.awt.Frame getFrame() {
        return this;
    }

    /** @return the component the spelling dialog belongs to */
    public java.awt.Component getSpellCheckOwner() {
        return this;
    }

    /** @return the active sheet of this window's book */
    public com.tf.calc.doc.CalcSheet getCalcSheet() {
        return book.getActiveSheet();
    }

    /** @return the undo manager of this window */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    /** Brings the Undo and Redo menu items up to date. */
    public void updateUndoActions() {
        CalcActions.updateState(this);
    }

    @Override
    public void addListener(PropertyChangeListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(PropertyChangeListener l) {
        listeners.remove(l);
    }

    /**
     * Passes a change on to the listeners and repaints the book.
     * @param evt the change
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        for (PropertyChangeListener l : new ArrayList<>(listeners)) {
            l.propertyChange(evt);
        }
        bookView.updateView();
    }

    /** @return the active sheet of the book */
    public CalcSheet getActiveSheet() {
        return book.getActiveSheet();
    }

    /** @return the controller of the drawing objects of this window */
    public ObjectEditor getShapeController() {
        return ObjectEditor.current;
    }

    /** @return the parts behind the views of this window */
    public Object getMainBean() {
        return mainBean;
    }

    /** @return the undo manager of this window */
    public UndoManager getActiveUndoManager() {
        return undoManager;
    }

    /** @return the window as the finder of the windows floating beside it */
    public com.tf.common.kong.Kong getRealWindow() {
        return new com.tf.common.kong.Kong(this);
    }

    /** @return the controller of the pivot table at the active cell, or null when the cell is in none */
    public PivotController getPivotController() {
        CalcSheet sheet = book.getActiveSheet();
        List<PivotFieldContainer> found = sheet.getPivotTables().findInRange(
                new CellData(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveColumn()));
        if (found == null) {
            return null;
        }
        if (pivotController == null || pivotController.getFieldContainer() != found.get(0)) {
            pivotController = new PivotController(found.get(0));
        }
        return pivotController;
    }

    /**
     * Tells the listeners with a "pivotTableActivation" change when the active cell enters a pivot table, leaves it
     * or moves into another one; the new value is true while the cell is in one.
     */
    public void firePivotActivation() {
        PivotController ctl = getPivotController();
        PivotFieldContainer pivot = ctl == null ? null : ctl.getFieldContainer();
        if (pivot != pivotAtCell) {
            boolean was = pivotAtCell != null;
            pivotAtCell = pivot;
            propertyChange(new PropertyChangeEvent(this, "pivotTableActivation", was, pivot != null));
        }
    }
}
