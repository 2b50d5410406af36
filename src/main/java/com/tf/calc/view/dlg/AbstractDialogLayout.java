package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * The base of the layouts of the field list's five modes: each places the parts of the {@link InputDialog}.
 */
abstract class AbstractDialogLayout implements LayoutManager {

    /**
     * @param owner  the field list laid out
     * @param marker null
     */
    AbstractDialogLayout(InputDialog owner, AccessMarker marker) {
    }

    /** Does nothing: the parts come from the owner. */
    public void addLayoutComponent(String name, Component comp) {
    }

    /** Does nothing: the parts come from the owner. */
    public void removeLayoutComponent(Component comp) {
    }

    /** @return the minimum size */
    public Dimension preferredLayoutSize(Container parent) {
        return minimumLayoutSize(parent);
    }
}
