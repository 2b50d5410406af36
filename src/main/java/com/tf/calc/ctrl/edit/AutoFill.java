package com.tf.calc.ctrl.edit;

import java.time.DayOfWeek;
import java.time.LocalDate;

import com.tf.calc.ctrl.exception.CalcControlException;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;

/**
 * AutoFill and its lists: the built-in lists (days, months) and the user's own lists. Each list is
 * one text, its entries separated by commas. Sort orders and fills read the lists here. It also
 * fills series into the selected blocks of a sheet, along rows (direction 1) or columns (2): each
 * line of a block starts from its first cell's number.
 */
public class AutoFill {
    /** Date unit codes of the Series dialog. */
    private static final int DAY = 8, WEEKDAY = 9, MONTH = 10, YEAR = 11;
    /** Series kinds. */
    private static final int LINEAR = 3, GROWTH = 4, DATE = 5;
    /** Day 0 of the sheet's date numbers. */
    private static final LocalDate EPOCH = LocalDate.of(1899, 12, 30);
    /** The built-in lists. */
    private static final String[] DEFAULT_LISTS = {
        "Sun,Mon,Tue,Wed,Thu,Fri,Sat",
        "Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday",
        "Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec",
        "January,February,March,April,May,June,July,August,September,October,November,December",
    };

    /** The user's lists, shared by every window. */
    private static String[] userLists = new String[0];

    /** @return the built-in lists */
    public String[] getDefaultLists() {
        return DEFAULT_LISTS.clone();
    }

    /** @return the user's lists */
    public String[] getUserLists() {
        return userLists.clone();
    }

    /** @param lists the user's lists; null for none */
    public void setUserLists(String[] lists) {
        userLists = lists == null ? new String[0] : lists.clone();
    }

    /** The direction found by the last {@link #guessStep(CalcSheet)}: 1 rows, 2 columns. */
    private int direction = 2;

    /** @return the direction found by the last {@link #guessStep(CalcSheet)}: 1 rows, 2 columns */
    public int getDirection() {
        return direction;
    }

    /**
     * Looks at the current block of a sheet's selection: a block wider than high runs in rows,
     * any other in columns; the step is the difference of the first two numbers of that line.
     * @param sheet the sheet
     * @return the step, or null when the line does not start with two numbers
     */
    public Double guessStep(CalcSheet sheet) {
        CellData r = sheet.getSelection().getCurrentRange();
        direction = r.getColumnCount() > r.getRowCount() ? 1 : 2;
        Object a = sheet.getValue(r.getFirstRow(), r.getFirstColumn());
        Object b = direction == 1 ? sheet.getValue(r.getFirstRow(), r.getFirstColumn() + 1)
                : sheet.getValue(r.getFirstRow() + 1, r.getFirstColumn());
        return a instanceof Double && b instanceof Double && !r.isSingleCell() ? (Double) b - (Double) a : null;
    }

    /**
     * @param sheet     the sheet
     * @param dir       1 rows, 2 columns
     * @param fromHandle not used: the series always fills the selection
     * @param step      the step, null for 1
     * @param stop      the stop value, or null
     * @param dateUnit  the date unit code; 8 (day) for numbers
     * @param trend     true for a trend, which keeps the selection
     * @param retry     not used
     * @return the selection with each block grown along the direction as far as its lines' series
     *         stay within the stop value; a copy of the selection without a stop value
     */
    public CellSelection getFillSelection(CalcSheet sheet, int dir, boolean fromHandle, Double step, Double stop,
            int dateUnit, boolean trend, boolean retry) {
        return target(sheet, dir, DATE, step, stop, dateUnit, trend);
    }

    private CellSelection target(CalcSheet sheet, int dir, int kind, Double step, Double stop, int dateUnit,
            boolean trend) {
        CellSelection sel = sheet.getSelection().copy();
        if (stop == null || trend) {
            return sel;
        }
        double st = step == null ? 1 : step;
        int limit = dir == 1 ? CalcSheet.MAX_COLUMNS : CalcSheet.MAX_ROWS;
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellData r = sel.getRange(i);
            int first = dir == 1 ? r.getFirstColumn() : r.getFirstRow();
            int length = dir == 1 ? r.getColumnCount() : r.getRowCount();
            for (int line = 0; line < (dir == 1 ? r.getRowCount() : r.getColumnCount()); line++) {
                Object v0 = dir == 1 ? sheet.getValue(r.getFirstRow() + line, first)
                        : sheet.getValue(first, r.getFirstColumn() + line);
                if (v0 instanceof Double) {
                    double delta = next(kind, (Double) v0, 1, st, dateUnit) - (Double) v0;
                    int k = 1;
                    while (delta != 0 && first + k < limit
                            && within(next(kind, (Double) v0, k, st, dateUnit), delta, stop)) {
                        k++;
                    }
                    length = Math.max(length, k);
                }
            }
            if (dir == 1) {
                r.setLastColumn(first + length - 1);
            } else {
                r.setLastRow(first + length - 1);
            }
        }
        return sel;
    }

    /**
     * Fills each line with its first number plus the step, or with the straight line that fits
     * its leading numbers (trend).
     * @param sheet      the sheet
     * @param dir        1 rows, 2 columns
     * @param fromHandle not used
     * @param step       the step, null for 1
     * @param stop       the stop value, or null
     * @param trend      true for the trend
     * @param retry      not used
     * @throws DocumentException   not thrown by this model
     * @throws CalcControlException not thrown by this model
     */
    public void fillLinear(CalcSheet sheet, int dir, boolean fromHandle, Double step, Double stop, boolean trend,
            boolean retry) throws DocumentException, CalcControlException {
        fill(sheet, dir, LINEAR, step, stop, DAY, trend);
    }

    /**
     * Fills each line with its first number times the step, or with the growth curve that fits
     * its leading numbers (trend).
     * @param sheet      the sheet
     * @param dir        1 rows, 2 columns
     * @param fromHandle not used
     * @param step       the factor, null for 1
     * @param stop       the stop value, or null
     * @param trend      true for the trend
     * @param retry      not used
     * @throws DocumentException   not thrown by this model
     * @throws CalcControlException not thrown by this model
     */
    public void fillGrowth(CalcSheet sheet, int dir, boolean fromHandle, Double step, Double stop, boolean trend,
            boolean retry) throws DocumentException, CalcControlException {
        fill(sheet, dir, GROWTH, step, stop, DAY, trend);
    }

    /**
     * Fills each line with dates from its first date, the step counted in days, weekdays, months
     * or years; a month past the end of a shorter month ends on its last day.
     * @param sheet      the sheet
     * @param dir        1 rows, 2 columns
     * @param fromHandle not used
     * @param step       the step, null for 1
     * @param stop       the last date, or null
     * @param dateUnit   8 day, 9 weekday, 10 month, 11 year
     * @param retry      not used
     * @throws DocumentException   not thrown by this model
     * @throws CalcControlException not thrown by this model
     */
    public void fillDate(CalcSheet sheet, int dir, boolean fromHandle, Double step, Double stop, int dateUnit,
            boolean retry) throws DocumentException, CalcControlException {
        fill(sheet, dir, DATE, step, stop, dateUnit, false);
    }

    private void fill(CalcSheet sheet, int dir, int kind, Double step, Double stop, int dateUnit, boolean trend) {
        double st = step == null ? 1 : step;
        CellSelection target = target(sheet, dir, kind, step, stop, dateUnit, trend);
        for (int i = 0; i < target.getRangeCount(); i++) {
            CellData r = target.getRange(i);
            int lines = dir == 1 ? r.getRowCount() : r.getColumnCount();
            int length = dir == 1 ? r.getColumnCount() : r.getRowCount();
            for (int line = 0; line < lines; line++) {
                int[][] cells = new int[length][];
                for (int k = 0; k < length; k++) {
                    cells[k] = dir == 1 ? new int[] {r.getFirstRow() + line, r.getFirstColumn() + k}
                            : new int[] {r.getFirstRow() + k, r.getFirstColumn() + line};
                }
                fillLine(sheet, cells, kind, st, stop, dateUnit, trend);
            }
        }
        sheet.setSelection(target);
        sheet.getBook().recalc();
    }

    private void fillLine(CalcSheet sheet, int[][] cells, int kind, double step, Double stop, int dateUnit,
            boolean trend) {
        Cell first = sheet.getCell(cells[0][0], cells[0][1]);
        if (first == null || !(first.getValue() instanceof Double)) {
            return;
        }
        double v0 = (Double) first.getValue();
        int known = 1;
        while (known < cells.length && sheet.getValue(cells[known][0], cells[known][1]) instanceof Double) {
            known++;
        }
        double[] fit = null;
        if (trend && known > 1) {
            double sx = 0, sy = 0, sxx = 0, sxy = 0;
            for (int k = 0; k < known; k++) {
                double y = (Double) sheet.getValue(cells[k][0], cells[k][1]);
                y = kind == GROWTH ? Math.log(y) : y;
                sx += k;
                sy += y;
                sxx += k * k;
                sxy += k * y;
            }
            double b = (known * sxy - sx * sy) / (known * sxx - sx * sx);
            fit = new double[] {(sy - b * sx) / known, b};
        }
        double delta = next(kind, v0, 1, step, dateUnit) - v0;
        for (int k = fit == null ? 1 : 0; k < cells.length; k++) {
            double v = fit == null ? next(kind, v0, k, step, dateUnit) : fit[0] + fit[1] * k;
            v = fit != null && kind == GROWTH ? Math.exp(v) : v;
            if (fit == null && stop != null && !within(v, delta, stop)) {
                return;
            }
            Cell c = sheet.getOrCreateCell(cells[k][0], cells[k][1]);
            c.setFormula(null);
            c.setValue(v);
            c.setStyleIndex(first.getStyleIndex());
        }
    }

    /** @return the k-th value of a series from v0 */
    private static double next(int kind, double v0, int k, double step, int dateUnit) {
        if (kind == GROWTH) {
            return v0 * Math.pow(step, k);
        }
        if (kind == LINEAR || dateUnit == DAY) {
            return v0 + k * step;
        }
        LocalDate d = EPOCH.plusDays((long) Math.floor(v0));
        long n = Math.round(k * step);
        if (dateUnit == MONTH) {
            d = d.plusMonths(n);
        } else if (dateUnit == YEAR) {
            d = d.plusYears(n);
        } else {
            for (long i = 0; i < Math.abs(n); i++) {
                do {
                    d = d.plusDays(n > 0 ? 1 : -1);
                } while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
            }
        }
        return d.toEpochDay() - EPOCH.toEpochDay() + (v0 - Math.floor(v0));
    }

    /** @return true if v has not passed the stop value of a series rising by delta (falling when negative) */
    private static boolean within(double v, double delta, double stop) {
        return delta >= 0 ? v <= stop + 1e-9 : v >= stop - 1e-9;
    }
}
