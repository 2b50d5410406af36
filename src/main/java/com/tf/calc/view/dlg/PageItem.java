package com.tf.calc.view.dlg;

/**
 * A page field in the list of the Show Report Filter Pages dialog.
 */
class PageItem {
    final int fieldIndex;
    private final String name;

    /**
     * @param owner      the dialog
     * @param fieldIndex the field's index
     * @param name       its name, shown in the list
     */
    PageItem(PivotShowPagesDialog owner, int fieldIndex, String name) {
        this.fieldIndex = fieldIndex;
        this.name = name;
    }

    /** @return the field's name */
    @Override
    public String toString() {
        return name;
    }
}
