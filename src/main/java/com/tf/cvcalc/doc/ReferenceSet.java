package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.tf.calc.view.undo.ChangeMonitor;

/**
 * The formula references into a sheet, and the monitors told of their changes. This program
 * recalculates the whole book after each change, so it keeps no reference to mark.
 */
public class ReferenceSet {
    private final List<ChangeMonitor> listeners = new ArrayList<>();

    /** @param monitor a monitor told of changes of the references */
    public void addListener(ChangeMonitor monitor) {
        listeners.add(monitor);
    }

    /** @param monitor a monitor added before */
    public void removeListener(ChangeMonitor monitor) {
        listeners.remove(monitor);
    }

    /**
     * @param range a block of cells
     * @return the references into it
     */
    public Iterator<Reference> getReferences(CellData range) {
        return Collections.emptyIterator();
    }
}
