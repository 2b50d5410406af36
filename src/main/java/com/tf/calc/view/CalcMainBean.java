package com.tf.calc.view;

import com.tf.calc.view.undo.CalcUndoManager;
import com.tf.calc.view.ui.FormulaEditor;
import com.tf.drawing.DrawingContainer;

/**
 * The parts of a document window behind its views. This program draws no objects on sheets, so
 * it has no drawing undo buffer.
 */
public class CalcMainBean implements DrawingContainer {
    private final CalcUndoManager undoManager;

    /** @param undoManager the window's undo manager */
    public CalcMainBean(CalcUndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /** @return the window's undo manager */
    public CalcUndoManager getUndoManager() {
        return undoManager;
    }

    private FormulaEditor formulaEditor;

    /** @return the text field the window's formulas are typed in, or null */
    public FormulaEditor getFormulaEditor() {
        return formulaEditor;
    }

    /** @param editor the text field the window's formulas are typed in */
    public void setFormulaEditor(FormulaEditor editor) {
        formulaEditor = editor;
    }

    @Override
    public Object getUndoBuffer() {
        return null;
    }
}
