package com.tf.calc.view.chart;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;

/**
 * A column chart on a sheet: its source range, its series (each a block of sheet cells), the
 * categories, the title, data labels and gap width. Listeners hear of every change.
 */
public class ChartModel {
    /** One series: a name and the reference text of its values. */
    public static final class Series {
        private String name;
        private String values;
        private boolean enabled = true;

        /**
         * @param name   the series name
         * @param values the reference text of its values
         */
        public Series(String name, String values) {
            this.name = name;
            this.values = values;
        }

        /** @return the series name */
        public String getName() { return name; }

        /** @param name the series name */
        public void setName(String name) { this.name = name; }

        /** @return the reference text of the values */
        public String getValues() { return values; }

        /** @param values the reference text of the values */
        public void setValues(String values) { this.values = values; }

        /** @return true when the series is drawn */
        public boolean isEnabled() { return enabled; }

        /** @param enabled true to draw the series */
        public void setEnabled(boolean enabled) { this.enabled = enabled; }

        /** @return a copy of this series */
        Series copy() {
            Series s = new Series(name, values);
            s.enabled = enabled;
            return s;
        }
    }

    private final CalcSheet sheet;
    private final List<Series> series = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private String sourceRange = "";
    private String categories;
    private boolean header;
    private String title;
    private boolean dataLabels;
    private int gapWidth = 150;
    private ChartView view;

    /** @param sheet the sheet the chart lies on; references without a sheet name read it */
    public ChartModel(CalcSheet sheet) {
        this.sheet = sheet;
    }

    /** @return the sheet the chart lies on */
    public CalcSheet getSheet() { return sheet; }

    /** @return the view that draws this chart, or null */
    public ChartView getView() { return view; }

    /** @param view the view that draws this chart */
    void setView(ChartView view) { this.view = view; }

    /** @return the source range text */
    public String getSourceRange() { return sourceRange; }

    /**
     * Sets the source range and makes a series of each of its columns: a first row holding text
     * names them, a first column holding text gives the categories.
     * @param text a reference such as "Sheet1!$A$1:$B$5"
     * @throws FormulaException when the text is not one reference
     */
    public void setSourceRange(String text) throws FormulaException {
        FormulaEngine.Ref ref = getEngine().parseReference(text);
        CalcSheet s = sheetOf(ref);
        CellData r = ref.range;
        String prefix = FormulaEngine.quoteSheetName(s.getSheetName()) + "!";
        header = false;
        for (int c = r.getFirstColumn(); c <= r.getLastColumn(); c++) {
            header |= s.getValue(r.getFirstRow(), c) instanceof String;
        }
        int row0 = header && r.getRowCount() > 1 ? r.getFirstRow() + 1 : r.getFirstRow();
        header = row0 > r.getFirstRow();
        boolean labels = false;
        for (int row = row0; row <= r.getLastRow() && r.getColumnCount() > 1; row++) {
            labels |= s.getValue(row, r.getFirstColumn()) instanceof String;
        }
        int col0 = labels ? r.getFirstColumn() + 1 : r.getFirstColumn();
        categories = labels ? prefix + FormulaEngine.toRangeText(
                new CellData(row0, r.getFirstColumn(), r.getLastRow(), r.getFirstColumn()), true) : null;
        series.clear();
        for (int c = col0; c <= r.getLastColumn(); c++) {
            series.add(new Series(nameOf(s, header ? row0 - 1 : -1, c),
                    prefix + FormulaEngine.toRangeText(new CellData(row0, c, r.getLastRow(), c), true)));
        }
        sourceRange = text;
        fireChanged();
    }

    /** @return the series, in drawing order; call {@link #fireChanged()} after changing them */
    public List<Series> getSeries() { return series; }

    /**
     * Adds a series of the column to the right of the last series, named by the header row.
     * @return false when there is no series to follow
     */
    public boolean addSeries() {
        if (series.isEmpty()) {
            return false;
        }
        try {
            FormulaEngine.Ref ref = getEngine().parseReference(series.get(series.size() - 1).getValues());
            CalcSheet s = sheetOf(ref);
            CellData r = ref.range;
            int c = r.getLastColumn() + 1;
            series.add(new Series(nameOf(s, header ? r.getFirstRow() - 1 : -1, c),
                    FormulaEngine.quoteSheetName(s.getSheetName()) + "!"
                    + FormulaEngine.toRangeText(new CellData(r.getFirstRow(), c, r.getLastRow(), c), true)));
        } catch (FormulaException e) {
            return false;
        }
        fireChanged();
        return true;
    }

    private String nameOf(CalcSheet s, int row, int col) {
        Object v = row >= 0 ? s.getValue(row, col) : null;
        return v != null ? CalcSheet.formatValue(v) : "Series" + (series.size() + 1);
    }

    /**
     * @param s a series
     * @return its values, 0 for cells that hold no number
     * @throws FormulaException when its reference text is not one reference
     */
    public double[] getValues(Series s) throws FormulaException {
        FormulaEngine.Ref ref = getEngine().parseReference(s.getValues());
        CalcSheet sh = sheetOf(ref);
        CellData r = ref.range;
        double[] v = new double[r.getRowCount() * r.getColumnCount()];
        int i = 0;
        for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
            for (int c = r.getFirstColumn(); c <= r.getLastColumn(); c++) {
                Object o = sh.getValue(row, c);
                v[i++] = o instanceof Double ? (Double) o : 0;
            }
        }
        return v;
    }

    /**
     * @param count the number of points
     * @return the category names: the texts of the category column, or 1, 2, 3…
     */
    public String[] getCategoryNames(int count) {
        String[] names = new String[count];
        CellData r = null;
        CalcSheet s = sheet;
        if (categories != null) {
            try {
                FormulaEngine.Ref ref = getEngine().parseReference(categories);
                r = ref.range;
                s = sheetOf(ref);
            } catch (FormulaException e) {
                r = null;
            }
        }
        for (int i = 0; i < count; i++) {
            Object v = r != null && i < r.getRowCount() ? s.getValue(r.getFirstRow() + i, r.getFirstColumn()) : null;
            names[i] = v != null ? CalcSheet.formatValue(v) : String.valueOf(i + 1);
        }
        return names;
    }

    /** @return the chart title, or null */
    public String getTitle() { return title; }

    /** @param title the chart title; null or empty for none */
    public void setTitle(String title) {
        this.title = title;
        fireChanged();
    }

    /** @return true when the points show their values */
    public boolean isDataLabels() { return dataLabels; }

    /** @param dataLabels true to show the points' values */
    public void setDataLabels(boolean dataLabels) {
        this.dataLabels = dataLabels;
        fireChanged();
    }

    /** @return the gap between the column groups, in percent of a column's width */
    public int getGapWidth() { return gapWidth; }

    /** @param gapWidth the gap between the column groups, in percent of a column's width */
    public void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
        fireChanged();
    }

    /** @return a copy of this chart's settings and series, on the same sheet and without view */
    public ChartModel copy() {
        ChartModel m = new ChartModel(sheet);
        m.copyFrom(this);
        return m;
    }

    /**
     * Takes over another chart's settings and series.
     * @param other the chart to copy
     */
    public void copyFrom(ChartModel other) {
        sourceRange = other.sourceRange;
        categories = other.categories;
        header = other.header;
        title = other.title;
        dataLabels = other.dataLabels;
        gapWidth = other.gapWidth;
        series.clear();
        for (Series s : other.series) {
            series.add(s.copy());
        }
        fireChanged();
    }

    /** @param l a listener to tell of every change */
    public void addChangeListener(ChangeListener l) { listeners.add(l); }

    /** Tells the listeners that the chart changed. */
    public void fireChanged() {
        for (ChangeListener l : new ArrayList<>(listeners)) {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    private FormulaEngine getEngine() {
        return sheet.getBook().getFormulaEngine();
    }

    private CalcSheet sheetOf(FormulaEngine.Ref ref) {
        return ref.sheet < 0 ? sheet : sheet.getBook().getSheet(ref.sheet);
    }
}
