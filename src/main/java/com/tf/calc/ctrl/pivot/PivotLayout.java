package com.tf.calc.ctrl.pivot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.doc.pivot.PivotAxisItem;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotDataFields;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotItem;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.cvcalc.base.formula.FormulaError;
import com.tf.cvcalc.doc.CellData;

/**
 * Writes a pivot table into the cells of its sheet: the page fields on top, then the data caption and the
 * column field names, the column labels, the row field names and row labels, and the data summarized for
 * each row and column label, with subtotals after each outer item and grand totals.
 */
public class PivotLayout {
    private static final byte ITEM = PivotAxisItem.ITEM;
    private static final byte SUBTOTAL = PivotAxisItem.SUBTOTAL;
    private static final byte GRAND = PivotAxisItem.GRAND;

    private final PivotFieldContainer pivot;
    private CellData range;
    private int top;
    private int bodyTop;
    private int dataLeft;
    /** The data, column, row and page areas of the table as last written, by area number; null where none. */
    private final CellData[] areas = new CellData[4];

    /** @param pivot the table */
    public PivotLayout(PivotFieldContainer pivot) {
        this.pivot = pivot;
    }

    /** @return the cells the table was last written into: its top-left cell before that */
    public CellData getRange() {
        return range != null ? range : pivot.getLocation().copy();
    }

    /** @return the row of the data caption and the column field names, as last written */
    public int getHeaderRow() {
        return top;
    }

    /** @return the first row of the row labels, as last written */
    public int getBodyTop() {
        return bodyTop;
    }

    /** @return the first column of the data, right of the row labels, as last written */
    public int getDataLeft() {
        return dataLeft;
    }

    /** Clears the cells the table was written into. */
    public void clear() {
        if (range != null) {
            pivot.getSheet().restoreCells(range, Collections.emptyMap());
            range = null;
        }
    }

    /**
     * @param row a row of the sheet
     * @param col a column of the sheet
     * @return the area of the table the cell is in: 0 data, 1 column fields, 2 row fields, 3 page fields; -1 none
     */
    public byte getAreaAt(int row, int col) {
        for (byte a = 0; a < areas.length; a++) {
            if (areas[a] != null && areas[a].contains(row, col)) {
                return a;
            }
        }
        return -1;
    }

    /** @return the cells of the column field names and labels, or null */
    public CellData getColumnFieldRange() {
        return areas[1];
    }

    /** @return the cells of the row field names and labels, or null */
    public CellData getRowFieldRange() {
        return areas[2];
    }

    /** @return the cells of the page fields, or null */
    public CellData getPageFieldRange() {
        return areas[3];
    }

    /** @return the cells of the summarized values, or null */
    public CellData getDataRange() {
        return areas[0];
    }

    /** Clears the table's cells and writes the table as its fields are now. */
    public void render() {
        clear();
        Arrays.fill(areas, null);
        CalcSheet sheet = pivot.getSheet();
        PivotDataFields data = pivot.getDataFields();
        PivotFieldLayout page = pivot.getFieldLayout(PivotFieldContainer.PAGE);
        PivotFieldLayout rows = pivot.getFieldLayout(PivotFieldContainer.ROW);
        PivotFieldLayout cols = pivot.getFieldLayout(PivotFieldContainer.COLUMN);
        int r0 = pivot.getLocation().getFirstRow();
        int c0 = pivot.getLocation().getFirstColumn();
        top = r0;
        int lastCol = c0;
        for (int i = 0; i < page.size(); i++, top++) {
            put(sheet, top, c0, pivot.getField(page.getItemIndex(i)).getName());
            PivotField pf = pivot.getField(page.getItemIndex(i));
            List<String> shown = new ArrayList<>();
            for (int p = 0; p < pf.getItemCount(); p++) {
                if (!pf.getItem(p).isHidden()) {
                    shown.add(pf.getItem(p).getName());
                }
            }
            put(sheet, top, c0 + 1, shown.size() == 1 ? shown.get(0)
                    : shown.size() == pf.getItemCount() ? "(All)" : "(Multiple Items)");
            lastCol = c0 + 1;
        }
        if (page.size() > 0) {
            areas[3] = new CellData(r0, c0, top - 1, c0 + 1);
        }
        top += page.size() > 0 ? 1 : 0;
        bodyTop = top + 1;
        dataLeft = c0 + 1;
        rows.getItems().clear();
        cols.getItems().clear();
        if (rows.size() + cols.size() + data.size() == 0) {
            range = new CellData(r0, c0, Math.max(r0, top - 2), lastCol);
            areas[2] = page.size() > 0 ? null : range.copy();
            return;
        }
        BitSet shown = shownRecords();
        List<Entry> rowEntries = entries(rows, shown, pivot.getOptions().isShowGrandRow());
        List<Entry> colEntries = cols.size() == 0 && data.isEmpty() ? new ArrayList<>()
                : entries(cols, shown, pivot.getOptions().isShowGrandCol());
        for (Entry e : rowEntries) {
            rows.getItems().add(new PivotAxisItem(e.kind, e.path, e.depth, e.data));
        }
        for (Entry e : colEntries) {
            cols.getItems().add(new PivotAxisItem(e.kind, e.path, e.depth, e.data));
        }
        int width = Math.max(rows.size(), 1);
        int height = Math.max(cols.size(), 1);
        dataLeft = c0 + width;
        put(sheet, top, c0, data.size() == 1 ? data.get(0).getName() : null);
        for (int j = 0; j < cols.size(); j++) {
            put(sheet, top, c0 + width + j, fieldName(cols.getItemIndex(j)));
        }
        for (int j = 0; j < rows.size(); j++) {
            put(sheet, top + height, c0 + j, fieldName(rows.getItemIndex(j)));
        }
        for (int k = 0; k < colEntries.size(); k++) {
            writeLabels(sheet, cols, colEntries, k, top + 1, c0 + width + k, true);
        }
        bodyTop = top + 1 + height;
        for (int i = 0; i < rowEntries.size(); i++) {
            Entry re = rowEntries.get(i);
            writeLabels(sheet, rows, rowEntries, i, bodyTop + i, c0, false);
            for (int k = 0; k < colEntries.size(); k++) {
                Entry ce = colEntries.get(k);
                int d = re.data >= 0 ? re.data : ce.data >= 0 ? ce.data : data.size() == 1 ? 0 : -1;
                BitSet both = (BitSet) re.records.clone();
                both.and(ce.records);
                PivotTableOptions o = pivot.getOptions();
                if (d >= 0 && !both.isEmpty()) {
                    Object v = data.get(d).calculate(pivot.getCache(), both);
                    put(sheet, bodyTop + i, c0 + width + k, v instanceof FormulaError && o.isErrorShown()
                            ? o.getErrorValue() : v);
                    Cell cell = sheet.getCell(bodyTop + i, c0 + width + k);
                    if (cell != null && data.get(d).getNumberFormatId() > 0) {
                        cell.setStyleIndex(data.get(d).getNumberFormatId());
                    }
                } else if (o.isEmptyShown() && o.getEmptyValue() != null && !o.getEmptyValue().isEmpty()) {
                    put(sheet, bodyTop + i, c0 + width + k, o.getEmptyValue());
                }
            }
        }
        range = new CellData(r0, c0, Math.min(bodyTop + rowEntries.size() - 1, CalcSheet.MAX_ROWS - 1),
                Math.min(Math.max(lastCol, c0 + width + colEntries.size() - 1), sheet.getMaxColumnCount() - 1));
        int right = Math.max(c0 + width, range.getLastColumn());
        int bottom = Math.max(bodyTop, range.getLastRow());
        areas[0] = new CellData(bodyTop, c0 + width, bottom, right);
        areas[1] = new CellData(top, c0 + width, bodyTop - 1, right);
        areas[2] = new CellData(top + height, c0, bottom, c0 + width - 1);
    }

    private String fieldName(int field) {
        return field == PivotFieldLayout.DATA_FIELD ? "Values" : pivot.getField(field).getName();
    }

    private static void put(CalcSheet sheet, int row, int col, Object value) {
        if (value != null && row < CalcSheet.MAX_ROWS && col < sheet.getMaxColumnCount()) {
            Cell cell = new Cell();
            cell.setValue(value);
            sheet.putCell(row, col, cell);
        }
    }

    /** Writes the labels of one row entry across, or one column entry down. */
    private void writeLabels(CalcSheet sheet, PivotFieldLayout axis, List<Entry> list, int index, int row, int col,
            boolean down) {
        Entry e = list.get(index);
        Entry prev = index > 0 ? list.get(index - 1) : null;
        if (e.kind == GRAND) {
            String dataName = e.data >= 0 ? pivot.getDataFields().get(e.data).getName() : null;
            put(sheet, row, col, axis.size() == 0 ? "Total" : dataName != null ? "Total " + dataName : "Grand Total");
            return;
        }
        for (int l = e.kind == SUBTOTAL ? e.depth - 1 : 0; l < e.depth; l++) {
            boolean same = prev != null && prev.kind == ITEM && Arrays.equals(Arrays.copyOf(prev.path, l + 1),
                    Arrays.copyOf(e.path, l + 1));
            if (!same || l == e.depth - 1) {
                Object label = label(axis.getItemIndex(l), e.path[l]);
                if (e.kind == SUBTOTAL) {
                    label = CalcSheet.formatValue(label) + (axis.indexOf(PivotFieldLayout.DATA_FIELD) >= e.depth
                            ? " " + pivot.getDataFields().get(e.data).getName() : " Total");
                }
                put(sheet, down ? row + l : row, down ? col : col + l, label);
            }
        }
    }

    private Object label(int field, int value) {
        if (field == PivotFieldLayout.DATA_FIELD) {
            return pivot.getDataFields().get(value).getName();
        }
        Object v = pivot.getField(field).getItem(value).getValue();
        return v == null ? "(blank)" : v;
    }

    /** @return the records of no hidden item of a field on the page, row or column axis */
    private BitSet shownRecords() {
        BitSet shown = new BitSet();
        PivotCache cache = pivot.getCache();
        shown.set(0, cache.getRecordCount());
        for (int f : pivot.getLayoutData().getFieldIndices()) {
            if (f == PivotFieldLayout.DATA_FIELD) {
                continue;
            }
            PivotField field = pivot.getField(f);
            for (int p = 0; p < field.getItemCount(); p++) {
                if (field.getItem(p).isHidden()) {
                    for (int r = shown.nextSetBit(0); r >= 0; r = shown.nextSetBit(r + 1)) {
                        shown.set(r, !field.getItem(p).contains(cache.getItemIndex(r, f)));
                    }
                }
            }
        }
        return shown;
    }

    /** @return the labels of an axis in the order shown, with subtotals, and grand totals when asked for */
    private List<Entry> entries(PivotFieldLayout axis, BitSet all, boolean grand) {
        List<Entry> list = new ArrayList<>();
        if (axis.size() == 0) {
            list.add(new Entry(all, new int[0], 0, GRAND, -1));
            return list;
        }
        all = collect(axis, 0, new int[axis.size()], all, -1, list);
        if (hasField(axis, 0) && grand) {
            if (axis.indexOf(PivotFieldLayout.DATA_FIELD) < 0) {
                list.add(new Entry(all, new int[0], 0, GRAND, -1));
            } else {
                for (int d = 0; d < pivot.getDataFields().size(); d++) {
                    list.add(new Entry(all, new int[0], 0, GRAND, d));
                }
            }
        }
        return list;
    }

    private static boolean hasDataMarker(PivotFieldLayout axis, int from) {
        return axis.indexOf(PivotFieldLayout.DATA_FIELD) >= from;
    }

    private static boolean hasField(PivotFieldLayout axis, int from) {
        for (int l = from; l < axis.size(); l++) {
            if (axis.getItemIndex(l) != PivotFieldLayout.DATA_FIELD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the labels of one level and the levels inside it, and gives the records of the labels added: the items
     * not hidden, limited by the field's AutoShow.
     */
    private BitSet collect(PivotFieldLayout axis, int level, int[] path, BitSet records, int data, List<Entry> list) {
        int f = axis.getItemIndex(level);
        boolean last = level == axis.size() - 1 || f != PivotFieldLayout.DATA_FIELD && pivot.getField(f).isDetailHidden()
                && !hasDataMarker(axis, level + 1);
        BitSet kept = new BitSet();
        if (f == PivotFieldLayout.DATA_FIELD) {
            for (int d = 0; d < pivot.getDataFields().size(); d++) {
                path[level] = d;
                if (last) {
                    list.add(new Entry(records, path.clone(), level + 1, ITEM, d));
                    kept.or(records);
                } else {
                    kept.or(collect(axis, level + 1, path, records, d, list));
                }
            }
            return kept;
        }
        PivotCache cache = pivot.getCache();
        PivotField field = pivot.getField(f);
        BitSet[] subs = new BitSet[field.getItemCount()];
        for (int p = 0; p < field.getItemCount(); p++) {
            PivotItem item = field.getItem(p);
            BitSet sub = new BitSet();
            for (int r = records.nextSetBit(0); r >= 0; r = records.nextSetBit(r + 1)) {
                if (item.contains(cache.getItemIndex(r, f))) {
                    sub.set(r);
                }
            }
            subs[p] = sub.isEmpty() || item.isHidden() ? null : sub;
        }
        autoShow(field, subs);
        for (int p = 0; p < field.getItemCount(); p++) {
            BitSet sub = subs[p];
            if (sub == null) {
                continue;
            }
            path[level] = p;
            Arrays.fill(path, level + 1, path.length, -1);
            if (last) {
                list.add(new Entry(sub, path.clone(), level + 1, ITEM, data));
                kept.or(sub);
                continue;
            }
            sub = collect(axis, level + 1, path, sub, data, list);
            if (sub.isEmpty()) {
                continue;
            }
            kept.or(sub);
            Arrays.fill(path, level + 1, path.length, -1);
            if (hasField(axis, level + 1)) {
                if (data < 0 && axis.indexOf(PivotFieldLayout.DATA_FIELD) > level) {
                    for (int d = 0; d < pivot.getDataFields().size(); d++) {
                        list.add(new Entry(sub, path.clone(), level + 1, SUBTOTAL, d));
                    }
                } else {
                    list.add(new Entry(sub, path.clone(), level + 1, SUBTOTAL, data));
                }
            }
        }
        return kept;
    }

    /**
     * Leaves out the items that the field's Top 10 AutoShow does not show: all but the top or bottom ones by the
     * value of a data field.
     * @param field the field
     * @param subs  the records of each item shown, by place; null for the items not shown
     */
    private void autoShow(PivotField field, BitSet[] subs) {
        int rank = field.getAutoShowFieldIndex();
        if (!field.isAutoShow() || rank < 0 || rank >= pivot.getDataFields().size()) {
            return;
        }
        List<Integer> ranked = new ArrayList<>();
        for (int p = 0; p < subs.length; p++) {
            if (subs[p] != null) {
                ranked.add(p);
            }
        }
        ranked.sort(Comparator.comparingDouble(p -> {
            Object v = pivot.getDataFields().get(rank).calculate(pivot.getCache(), subs[p]);
            return v instanceof Double ? (Double) v : Double.NEGATIVE_INFINITY;
        }));
        if (field.isAutoShowTop()) {
            Collections.reverse(ranked);
        }
        for (int p : ranked.subList(Math.min(ranked.size(), Math.max(0, field.getAutoShowCount())), ranked.size())) {
            subs[p] = null;
        }
    }

    /** One row or column label: the records it sums, its items per level, and which data field it shows. */
    private static final class Entry {
        final BitSet records;
        final int[] path;
        final int depth;
        final byte kind;
        final int data;

        Entry(BitSet records, int[] path, int depth, byte kind, int data) {
            this.records = records;
            this.path = path;
            this.depth = depth;
            this.kind = kind;
            this.data = data;
        }
    }
}
