/*
 * Holds an index paired with a label string, tied to its owning PivotShowDetailDialog.
 */
package com.tf.calc.view.dlg;

class IndexedLabel {
    int index;
    String label;
    final PivotShowDetailDialog owner;
    
    IndexedLabel(PivotShowDetailDialog owner, int index, String label) {
        this.owner = owner;
        this.index = index;
        this.label = label;
    }
}
