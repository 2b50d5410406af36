package com.tf.calc.doc;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The listeners of one sheet's selection, told when a search or a restore moves it.
 */
public class SelectionSupport {
    private final CalcSheet sheet;
    private final List<ChangeListener> listeners = new ArrayList<>();

    /** @param sheet the sheet whose selection is watched */
    public SelectionSupport(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /** @param l a listener told of each selection change */
    public void addSelectionListener(ChangeListener l) {
        listeners.add(l);
    }

    /** @param l a listener added before */
    public void removeSelectionListener(ChangeListener l) {
        listeners.remove(l);
    }

    /** Tells every listener that the selection changed. */
    public void fireSelectionChanged() {
        ChangeEvent e = new ChangeEvent(sheet);
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.stateChanged(e);
        }
    }
}
