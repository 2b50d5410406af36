package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.doc.CalcSheet;

/**
 * The cells of one sheet as edit commands write them: each block written through the store is
 * told to the listeners before and after the change.
 */
public class CellStore {
    /** Told of each block written through a store. */
    public interface ChangeListener {
        /** @param range the block about to change */
        void cellsChanging(CellData range);

        /** @param range the block that changed */
        void cellsChanged(CellData range);
    }

    private final CalcSheet sheet;
    private final List<ChangeListener> listeners = new ArrayList<>();

    /** @param sheet the sheet whose cells these are */
    public CellStore(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /** @return the sheet whose cells these are */
    public CalcSheet getSheet() { return sheet; }

    /** @param l a listener told of each block written */
    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    /** @param l a listener added before */
    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    /**
     * Writes a block, telling the listeners before and after.
     * @param range  the block
     * @param writer what writes its cells
     */
    public void write(CellData range, Runnable writer) {
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.cellsChanging(range);
        }
        writer.run();
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.cellsChanged(range);
        }
    }
}
