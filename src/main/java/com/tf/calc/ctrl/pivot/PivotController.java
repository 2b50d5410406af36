package com.tf.calc.ctrl.pivot;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotDataFields;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotValueFieldSettings;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Changes the field layout of one pivot table and writes the table into its sheet again after each change.
 */
public class PivotController {
    private final PivotFieldContainer pivot;

    /** @param pivot the table */
    public PivotController(PivotFieldContainer pivot) {
        this.pivot = pivot;
    }

    /** @return the table */
    public PivotFieldContainer getFieldContainer() {
        return pivot;
    }

    /**
     * Puts a field on an axis. On the page, row or column axis the field leaves the axis it was on; on the
     * data axis it is summarized once more: summed when all its values are numbers, else counted.
     * @param field    the field index
     * @param axis     {@link PivotFieldContainer#PAGE}, {@link PivotFieldContainer#ROW},
     *                 {@link PivotFieldContainer#COLUMN} or {@link PivotFieldContainer#DATA}
     * @param position the place on the axis, or -1 for the end
     */
    public void addField(int field, byte axis, int position) {
        if (axis == PivotFieldContainer.DATA) {
            byte function = isNumeric(field) ? (byte) 0 : (byte) 1;
            String base = PivotValueFieldSettings.getFunctionPrefix(function) + pivot.getField(field).getName();
            String name = base;
            for (int n = 2; hasDataField(name); n++) {
                name = base + n;
            }
            PivotDataFields data = pivot.getDataFields();
            data.add(position < 0 || position > data.size() ? data.size() : position,
                    new PivotValueFieldSettings(field, function, name));
        } else {
            for (byte a = PivotFieldContainer.PAGE; a <= PivotFieldContainer.COLUMN; a++) {
                PivotFieldLayout layout = pivot.getFieldLayout(a);
                int at = layout.indexOf(field);
                if (at >= 0 && a == axis && position > at) {
                    position--;
                }
                layout.remove(field);
            }
            pivot.getFieldLayout(axis).add(position, field);
        }
        update();
    }

    /**
     * Takes a field off the page, row or column axis.
     * @param field the field index
     */
    public void removeField(int field) {
        for (byte a = PivotFieldContainer.PAGE; a <= PivotFieldContainer.COLUMN; a++) {
            pivot.getFieldLayout(a).remove(field);
        }
        update();
    }

    /**
     * Removes a data field.
     * @param position its place among the data fields
     */
    public void removeValueField(int position) {
        pivot.getDataFields().remove(position);
        update();
    }

    /**
     * Reads the table's source again and writes every table of the same cache anew.
     * @throws CalcDocException when the source no longer has a field name in each column
     */
    public void refresh() throws CalcDocException {
        PivotCache cache = pivot.getCache();
        cache.refresh();
        CalcDocument book = pivot.getSheet().getBook();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet sheet = book.getSheet(i);
            for (PivotFieldContainer p : sheet.getPivotTables().getAll()) {
                if (p.getCache() == cache) {
                    p.update();
                }
            }
        }
    }

    /** Puts the data marker on the column axis while there are two or more data fields, and writes the table. */
    private void update() {
        boolean several = pivot.getDataFields().size() > 1;
        PivotFieldLayout rows = pivot.getFieldLayout(PivotFieldContainer.ROW);
        PivotFieldLayout cols = pivot.getFieldLayout(PivotFieldContainer.COLUMN);
        boolean placed = rows.indexOf(PivotFieldLayout.DATA_FIELD) >= 0 || cols.indexOf(PivotFieldLayout.DATA_FIELD) >= 0;
        if (several && !placed) {
            cols.add(-1, PivotFieldLayout.DATA_FIELD);
        } else if (!several) {
            rows.remove(PivotFieldLayout.DATA_FIELD);
            cols.remove(PivotFieldLayout.DATA_FIELD);
        }
        pivot.update();
    }

    private boolean isNumeric(int field) {
        PivotCache cache = pivot.getCache();
        boolean any = false;
        for (int r = 0; r < cache.getRecordCount(); r++) {
            Object v = cache.getValue(r, field);
            if (v != null && !(v instanceof Double)) {
                return false;
            }
            any |= v != null;
        }
        return any;
    }

    private boolean hasDataField(String name) {
        for (PivotValueFieldSettings d : pivot.getDataFields()) {
            if (d.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
