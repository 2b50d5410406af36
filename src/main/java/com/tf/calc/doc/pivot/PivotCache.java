package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcDocException;
import com.tf.cvcalc.doc.CellData;

/**
 * The data a pivot table is made from, read from its source: one field per column of the header row and
 * one record per row below it. Pivot tables of the same source share one cache.
 */
public class PivotCache {
    private final PivotCacheSource source;
    private final List<PivotCacheField> fields = new ArrayList<>();
    private Object[][] values = new Object[0][];
    private int[][] items = new int[0][];
    private String refreshedBy;
    private double refreshedDate;

    /**
     * Reads the source.
     * @param source where the data is
     * @throws CalcDocException when a field name is empty
     */
    public PivotCache(PivotCacheSource source) throws CalcDocException {
        this.source = source;
        refresh();
    }

    /**
     * Reads the source again: the names, records and items as they are now.
     * @throws CalcDocException when a field name is empty
     */
    public void refresh() throws CalcDocException {
        CalcSheet sheet = source.getSheet();
        CellData r = source.getRange();
        List<PivotCacheField> read = new ArrayList<>();
        for (int c = r.getFirstColumn(); c <= r.getLastColumn(); c++) {
            String name = sheet.getCellText(r.getFirstRow(), c).trim();
            if (name.isEmpty()) {
                throw new CalcDocException("ID_MSG_PIVOT_INVALID_FIELD_NAME");
            }
            read.add(new PivotCacheField(name));
        }
        int width = read.size();
        for (PivotCacheField f : fields) {
            if (f.getFormula() != null) {
                read.add(new PivotCacheField(f.getName(), f.getFormula()));
            }
        }
        int count = r.getRowCount() - 1;
        values = new Object[count][read.size()];
        items = new int[count][read.size()];
        for (int i = 0; i < count; i++) {
            for (int f = 0; f < read.size(); f++) {
                Object v = f < width ? sheet.getValue(r.getFirstRow() + 1 + i, r.getFirstColumn() + f) : null;
                values[i][f] = v;
                items[i][f] = read.get(f).addItem(v);
            }
        }
        fields.clear();
        fields.addAll(read);
    }

    /**
     * Adds a calculated field: its formula names other fields, each standing for the sum of that field over
     * the records of an item.
     * @param name    the field name
     * @param formula the formula, with or without "="
     * @throws CalcDocException when a field already has that name
     */
    public void addCalculatedField(String name, String formula) throws CalcDocException {
        for (PivotCacheField f : fields) {
            if (f.getName().equalsIgnoreCase(name)) {
                throw new CalcDocException("ID_MSG_PIVOT_FIELD_NAME_EXISTS");
            }
        }
        PivotCacheField f = new PivotCacheField(name, formula.startsWith("=") ? formula.substring(1) : formula);
        for (int r = 0; r < values.length; r++) {
            values[r] = java.util.Arrays.copyOf(values[r], fields.size() + 1);
            items[r] = java.util.Arrays.copyOf(items[r], fields.size() + 1);
            items[r][fields.size()] = f.addItem(null);
        }
        fields.add(f);
    }

    /**
     * Works out a calculated field over some records.
     * @param field   the calculated field's index
     * @param records the records
     * @return the formula's value, each field name standing for the sum of that field over the records
     */
    Object calculate(int field, BitSet records) {
        String text = fields.get(field).getFormula();
        List<Integer> order = new ArrayList<>();
        for (int f = 0; f < fields.size(); f++) {
            order.add(f);
        }
        order.sort(Comparator.comparingInt(f -> -fields.get(f).getName().length()));
        for (int f : order) {
            double sum = 0;
            for (int r = records.nextSetBit(0); r >= 0; r = records.nextSetBit(r + 1)) {
                sum += values[r][f] instanceof Double ? (Double) values[r][f] : 0;
            }
            text = Pattern.compile("(?i)(?<![\\w.])'?" + Pattern.quote(fields.get(f).getName()) + "'?(?![\\w(])")
                    .matcher(text).replaceAll(Matcher.quoteReplacement("(" + sum + ")"));
        }
        CalcSheet sheet = source.getSheet();
        return sheet.getBook().getFormulaEngine().evaluate(text, sheet.getIndex());
    }

    /** @return where the data is read from */
    public PivotCacheSource getSource() {
        return source;
    }

    /** @return the number of fields */
    public int getFieldCount() {
        return fields.size();
    }

    /**
     * @param index the field index
     * @return the field
     */
    public PivotCacheField getField(int index) {
        return fields.get(index);
    }

    /** @return the number of records */
    public int getRecordCount() {
        return values.length;
    }

    /**
     * @param record the record index
     * @param field  the field index
     * @return the value the record has in the field, or null
     */
    public Object getValue(int record, int field) {
        return values[record][field];
    }

    /**
     * @param record the record index
     * @param field  the field index
     * @return the index of the record's item in the field
     */
    public int getItemIndex(int record, int field) {
        return items[record][field];
    }

    /** @param user who made or last refreshed the cache */
    public void setRefreshedBy(String user) {
        refreshedBy = user;
    }

    /** @param date when the cache was made or last refreshed, as a date serial */
    public void setRefreshedDate(double date) {
        refreshedDate = date;
    }
}
