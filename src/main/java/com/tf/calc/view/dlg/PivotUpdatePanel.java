package com.tf.calc.view.dlg;

import java.awt.Dimension;

/**
 * A part of the field list whose changes update the pivot table.
 */
interface PivotUpdatePanel {
    /** The preferred size of the field chooser and of the defer bar. */
    Dimension PREFERRED_SIZE = new Dimension(200, 30);
}
