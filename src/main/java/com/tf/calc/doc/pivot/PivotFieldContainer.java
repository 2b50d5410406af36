package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

import com.tf.calc.ctrl.pivot.PivotLayout;
import com.tf.calc.doc.CalcSheet;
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
    private final CalcSheet sheet;
    private final CellData location;
    private final PivotTableOptions options;
    private final String name;
    private final List<PivotField> fields = new ArrayList<>();
    private final PivotFieldList[] axes = {new PivotFieldList(), new PivotFieldList(), new PivotFieldList()};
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

    /** @return the data fields */
    public PivotDataFields getDataFields() {
        return dataFields;
    }

    /** @return the fields of the page axis */
    public PivotFieldList getPageFields() {
        return axes[PAGE];
    }

    /** @return the fields of the row axis */
    public PivotFieldList getRowFields() {
        return axes[ROW];
    }

    /** @return the fields of the column axis */
    public PivotFieldList getColumnFields() {
        return axes[COLUMN];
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
        for (PivotField f : fields) {
            f.updateItems();
        }
        layout.render();
        sheet.getBook().recalc();
    }
}
