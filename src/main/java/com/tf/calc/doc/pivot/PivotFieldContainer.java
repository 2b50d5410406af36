package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.ctrl.pivot.PivotLayout;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;

/**
 * One pivot table: its cache, its fields, the fields on the page, row and column axes, its data fields,
 * and where on which sheet it is shown.
 */
public class PivotFieldContainer {
    /** The page axis. */
    public static final byte PAGE = 0;
    /** The row axis. */
    public static final byte ROW = 1;
    /** The column axis. */
    public static final byte COLUMN = 2;
    /** The data "axis": the fields summarized. */
    public static final byte DATA = 3;

    private final PivotCache cache;
    private CalcSheet sheet;
    private CellData location;
    private PivotTableOptions options;
    private String name;
    private final PivotDataOptions dataOptions = new PivotDataOptions(this);
    private final List<PivotField> fields = new ArrayList<>();
    private final PivotFieldList[] axes = {new PivotFieldList(this), new PivotRowFields(this), new PivotColumnFields(this)};
    private final PivotDataFields dataFields = new PivotDataFields();
    private final PivotLayout layout = new PivotLayout(this);

    /**
     * Makes an empty pivot table, named "PivotTableN" with the first number free in the book.
     * @param cache    the data
     * @param dest     the table's top-left cell
     * @param sheet    the sheet it is shown on
     * @param options  its options
     */
    public PivotFieldContainer(PivotCache cache, CellData dest, CalcSheet sheet, PivotTableOptions options) {
        this.cache = cache;
        this.sheet = sheet;
        this.location = new CellData(dest.getFirstRow(), dest.getFirstColumn());
        this.options = options;
        for (int i = 0; i < cache.getFieldCount(); i++) {
            fields.add(new PivotField(cache, i));
        }
        int n = 1;
        while (hasPivotNamed("PivotTable" + n)) {
            n++;
        }
        this.name = "PivotTable" + n;
    }

    private boolean hasPivotNamed(String text) {
        for (int i = 0; i < sheet.getBook().getSheetCount(); i++) {
            for (PivotFieldContainer p : sheet.getBook().getSheet(i).getPivotTables().getAll()) {
                if (p.getName().equalsIgnoreCase(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** @return the table's name */
    public String getName() {
        return name;
    }

    /** @param name the table's new name */
    public void setName(String name) {
        this.name = name;
    }

    /** @param options the table's new options */
    public void setOptions(PivotTableOptions options) {
        this.options = options;
    }

    /** @return the table's data options */
    public PivotDataOptions getDataOptions() {
        return dataOptions;
    }

    /** @return the book of the table's sheet */
    public CalcDocument getBook() {
        return sheet.getBook();
    }

    /** @return the sheet the table is shown on */
    public CalcSheet getSourceSheet() {
        return sheet;
    }

    /** @return the table's top-left cell, a copy */
    public CellData getSourceRange() {
        return location.copy();
    }

    /**
     * Clears the table's cells and writes it anew at another place.
     * @param dest     the sheet to show it on
     * @param destCell its new top-left cell
     */
    public void moveTo(CalcSheet dest, CellData destCell) {
        layout.clear();
        sheet.getPivotTables().getAll().remove(this);
        sheet = dest;
        location = new CellData(destCell.getFirstRow(), destCell.getFirstColumn());
        dest.getPivotTables().add(this);
    }

    /** @return the table's options */
    public PivotTableOptions getOptions() {
        return options;
    }

    /** @return the data the table is made from */
    public PivotCache getCache() {
        return cache;
    }

    /** @return the sheet the table is shown on */
    public CalcSheet getSheet() {
        return sheet;
    }

    /** @return the table's top-left cell */
    public CellData getLocation() {
        return location;
    }

    /** @return the number of fields: one per column of the source */
    public int getFieldCount() {
        return fields.size();
    }

    /**
     * @param index the field index
     * @return the field
     */
    public PivotField getField(int index) {
        return fields.get(index);
    }

    /**
     * @param axis {@link #PAGE}, {@link #ROW} or {@link #COLUMN}
     * @return the fields on that axis
     */
    public PivotFieldLayout getFieldLayout(byte axis) {
        return axes[axis];
    }

    /** @return the fields of the row axis, with their labels as last written */
    public PivotFieldLayout getRowLayout() {
        return axes[ROW];
    }

    /** @return the fields of the column axis, with their labels as last written */
    public PivotFieldLayout getColumnLayout() {
        return axes[COLUMN];
    }

    /** @return every field of the table, in source order */
    public PivotFieldList getFieldList() {
        PivotFieldList all = new PivotFieldList(this);
        for (int i = 0; i < fields.size(); i++) {
            all.add(-1, i);
        }
        return all;
    }

    /** @return the axis the data fields are laid along: {@link #ROW} when the row axis holds them, else {@link #COLUMN} */
    public byte getFieldAxis() {
        return axes[ROW].indexOf(PivotFieldLayout.DATA_FIELD) >= 0 ? ROW : COLUMN;
    }

    /** @return the data fields */
    public PivotDataFields getDataFields() {
        return dataFields;
    }

    /** @return the fields of the page axis */
    public PivotFieldList getPageFields() {
        return axes[PAGE];
    }

    /** @return the fields of the row axis */
    public PivotRowFields getRowFields() {
        return (PivotRowFields) axes[ROW];
    }

    /** @return the fields of the column axis */
    public PivotColumnFields getColumnFields() {
        return (PivotColumnFields) axes[COLUMN];
    }

    /** @return the fields on the page, row and column axes, in that order */
    public PivotFieldLayoutData getLayoutData() {
        PivotFieldLayoutData all = new PivotFieldLayoutData();
        for (PivotFieldList axis : axes) {
            all.getFieldIndices().addAll(axis.getFieldIndices());
        }
        return all;
    }

    /** @return the data fields as data items, in the order they are shown */
    public PivotItemList getItemList() {
        PivotItemList list = new PivotItemList();
        list.addAll(dataFields);
        return list;
    }

    /**
     * @param index a field index
     * @return its place on the page, row or column axis it is on, or among the data fields when it is only
     *         summarized there; -1 when the field is not in the layout
     */
    public int getFieldPosition(int index) {
        for (PivotFieldList axis : axes) {
            if (axis.indexOf(index) >= 0) {
                return axis.indexOf(index);
            }
        }
        for (int i = 0; i < dataFields.size(); i++) {
            if (dataFields.get(i).getSourceFieldIndex() == index) {
                return i;
            }
        }
        return -1;
    }

    /** @return the layout that writes the table into the sheet's cells */
    public PivotLayout getLayout() {
        return layout;
    }

    /** Takes the cache's items as they are now, writes the table into the sheet again and recalculates the book. */
    public void update() {
        while (fields.size() < cache.getFieldCount()) {
            fields.add(new PivotField(cache, fields.size()));
        }
        for (PivotField f : fields) {
            f.updateItems();
            f.sortItems(dataFields);
        }
        layout.render();
        sheet.getBook().recalc();
    }
}
