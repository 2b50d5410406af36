package com.tf.calc.view;

import com.tf.drawing.DrawingContainer;

/**
 * The parts of a document window behind its views. This program draws no objects on sheets, so
 * it has no drawing undo buffer.
 */
public class CalcMainBean implements DrawingContainer {

    @Override
    public Object getUndoBuffer() {
        return null;
    }
}
