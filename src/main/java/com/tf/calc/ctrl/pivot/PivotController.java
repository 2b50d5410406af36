package com.tf.calc.ctrl.pivot;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.calc.doc.exception.PivotException;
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
    private boolean deferred;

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
     * data axis it is summarized once more: summed when it is calculated or all its values are numbers, else counted.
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
     * Moves a data field to another place among the data fields.
     * @param from     its place
     * @param position the place before which it goes, counted before the move, or -1 for the end
     */
    public void moveValueField(int from, int position) {
        PivotDataFields data = pivot.getDataFields();
        PivotValueFieldSettings d = data.remove(from);
        int to = position < 0 || position > data.size() + 1 ? data.size() : position > from ? position - 1 : position;
        data.add(Math.min(to, data.size()), d);
        update();
    }

    /**
     * @param field a field index
     * @return the axis the field is on: {@link PivotFieldContainer#PAGE}, {@link PivotFieldContainer#ROW} or
     *         {@link PivotFieldContainer#COLUMN}; {@link PivotFieldContainer#DATA} when it is only summarized; -1 when
     *         it is not in the layout
     */
    public byte getFieldAxis(int field) {
        for (byte a = PivotFieldContainer.PAGE; a <= PivotFieldContainer.COLUMN; a++) {
            if (pivot.getFieldLayout(a).indexOf(field) >= 0) {
                return a;
            }
        }
        for (PivotValueFieldSettings d : pivot.getDataFields()) {
            if (d.getSourceFieldIndex() == field) {
                return PivotFieldContainer.DATA;
            }
        }
        return -1;
    }

    /** Readies the table for a change of its name or options: the change is written at once, not deferred. */
    public void prepareUpdate() {
        deferred = false;
    }

    /**
     * Puts a field on an axis inside the field that was innermost there, to show the items' details by it.
     * @param position the place on the axis
     * @param axis     {@link PivotFieldContainer#ROW} or {@link PivotFieldContainer#COLUMN}
     * @param field    the field index
     * @throws PivotException when the field is on the axis already
     */
    public void drillDown(int position, byte axis, int field) throws PivotException {
        if (pivot.getFieldLayout(axis).indexOf(field) >= 0) {
            throw new PivotException("ID_MSG_PIVOT_FIELD_ALREADY_SHOWN");
        }
        addField(field, axis, position);
    }

    /** @return false: the layout of every table may be changed */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Holds back or allows the writing of the table into its sheet after each change.
     * @param deferred true to change the layout only, until the table is written by {@link PivotFieldContainer#update()}
     */
    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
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
        if (!deferred) {
            pivot.update();
        }
    }

    /**
     * @param field a field index
     * @return true for a calculated field, and when the field holds numbers and nothing else but empty cells
     */
    public boolean isNumeric(int field) {
        PivotCache cache = pivot.getCache();
        boolean any = false;
        for (int r = 0; r < cache.getRecordCount(); r++) {
            Object v = cache.getValue(r, field);
            if (v != null && !(v instanceof Double)) {
                return false;
            }
            any |= v != null;
        }
        return any || cache.getField(field).getFormula() != null;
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
