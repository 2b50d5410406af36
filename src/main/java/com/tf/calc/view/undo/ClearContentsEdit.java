package com.tf.calc.view.undo;

import java.awt.Component;
import java.util.Arrays;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;

/**
 * Undoes the clearing of blocks of a sheet: it keeps their cells from {@link #recordBefore()} and
 * {@link #recordAfter()}.
 */
public class ClearContentsEdit extends CellBlocksEdit {
    private final Component view;

    /**
     * @param name   the name shown in the Undo menu item
     * @param view   the component to repaint
     * @param sheet  the sheet
     * @param ranges the blocks cleared
     */
    public ClearContentsEdit(String name, Component view, CalcSheet sheet, CellData[] ranges) {
        super(name, sheet, Arrays.asList(ranges));
        this.view = view;
    }

    /** Keeps the blocks' cells before they are cleared. */
    public void recordBefore() {
        record(false);
    }

    /** Keeps the blocks' cells after they are cleared. */
    public void recordAfter() {
        record(true);
    }

    @Override
    protected void refresh() {
        view.repaint();
    }
}
