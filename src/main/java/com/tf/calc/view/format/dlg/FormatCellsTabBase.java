package com.tf.calc.view.format.dlg;

import com.tf.common.abs.AbstractPanel;

/**
 * The base of the Format Cells tabs. Its constructor loads the tab's layout
 * ({@link #loadLayout()}), then runs {@link #initControls()} and {@link #addListeners()}, so the
 * controls are there when the subclass's constructor body runs.
 */
public abstract class FormatCellsTabBase extends AbstractPanel {
    /** Loads, binds and wires the tab. */
    protected FormatCellsTabBase() {
        loadLayout();
        initControls();
        addListeners();
    }

    /** Loads the tab's layout with {@link #loadLayout(String, String, ClassLoader)}. */
    protected abstract void loadLayout();

    /** Binds the layout's controls to the tab's fields. */
    protected abstract void initControls();

    /** Adds the tab's listeners. */
    protected abstract void addListeners();
}
