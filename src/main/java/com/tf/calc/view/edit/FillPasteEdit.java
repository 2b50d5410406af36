package com.tf.calc.view.edit;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.cvcalc.doc.CellData;

/**
 * AutoFill of one block: its first lines are the pattern, the rest of the block continues it.
 * Numbers go on along the straight line through them, entries of an AutoFill list go on through
 * the list, a text ending in a number counts up, anything else repeats.
 */
public class FillPasteEdit {
    private static final Pattern NUMBERED = Pattern.compile("(.*?)(\\d+)");
    private final CalcSheet sheet;
    private final CellData range;
    private final AutoFill autoFill;
    private final int type;
    private final int count;

    /**
     * @param sheet    the sheet
     * @param range    the block
     * @param autoFill the AutoFill lists
     * @param type     2 fills down, 3 fills across
     * @param fromHandle not used
     * @param count    the number of pattern lines at the block's start
     * @param retry    not used
     */
    public FillPasteEdit(CalcSheet sheet, CellData range, AutoFill autoFill, int type, boolean fromHandle, int count,
            boolean retry) {
        this.sheet = sheet;
        this.range = range;
        this.autoFill = autoFill;
        this.type = type;
        this.count = count;
    }

    /**
     * Fills the block.
     * @throws DocumentException not thrown by this model
     */
    public void execute() throws DocumentException {
        boolean down = type == 2;
        int lines = down ? range.getColumnCount() : range.getRowCount();
        int length = down ? range.getRowCount() : range.getColumnCount();
        for (int line = 0; line < lines && count > 0; line++) {
            Cell[] pattern = new Cell[count];
            for (int k = 0; k < count; k++) {
                pattern[k] = sheet.getCell(row(down, line, k), col(down, line, k));
            }
            for (int k = count; k < length; k++) {
                Cell src = pattern[k % count];
                Cell c = src == null ? new Cell() : src.copy();
                Object v = next(pattern, k);
                if (v != null) {
                    c.setFormula(null);
                    c.setValue(v);
                }
                sheet.putCell(row(down, line, k), col(down, line, k), c);
            }
        }
        sheet.getBook().recalc();
    }

    private int row(boolean down, int line, int k) {
        return down ? range.getFirstRow() + k : range.getFirstRow() + line;
    }

    private int col(boolean down, int line, int k) {
        return down ? range.getFirstColumn() + line : range.getFirstColumn() + k;
    }

    /** @return the k-th value of the series the pattern starts, or null to repeat the pattern */
    private Object next(Cell[] p, int k) {
        Object[] v = new Object[p.length];
        boolean numbers = true;
        for (int i = 0; i < p.length; i++) {
            v[i] = p[i] == null || p[i].isFormula() ? null : p[i].getValue();
            numbers &= v[i] instanceof Double;
        }
        if (numbers && p.length > 1) {
            double sx = 0, sy = 0, sxx = 0, sxy = 0;
            for (int i = 0; i < p.length; i++) {
                sx += i;
                sy += (Double) v[i];
                sxx += i * i;
                sxy += i * (Double) v[i];
            }
            double b = (p.length * sxy - sx * sy) / (p.length * sxx - sx * sx);
            return (sy - b * sx) / p.length + b * k;
        }
        if (!(v[p.length - 1] instanceof String)) {
            return null;
        }
        String last = (String) v[p.length - 1];
        String[] lists = autoFill.getDefaultLists();
        String[] users = autoFill.getUserLists();
        lists = Arrays.copyOf(lists, lists.length + users.length);
        System.arraycopy(users, 0, lists, lists.length - users.length, users.length);
        for (String list : lists) {
            List<String> entries = Arrays.asList(list.split(","));
            int at = indexOf(entries, last);
            if (at >= 0) {
                int before = p.length > 1 && v[p.length - 2] instanceof String ? indexOf(entries, (String) v[p.length - 2]) : -1;
                int step = before >= 0 ? at - before : 1;
                int n = entries.size();
                return entries.get((((at + step * (k - p.length + 1)) % n) + n) % n).trim();
            }
        }
        Matcher m = NUMBERED.matcher(last);
        if (p.length == 1 && m.matches()) {
            return m.group(1) + (Long.parseLong(m.group(2)) + k);
        }
        return null;
    }

    private static int indexOf(List<String> entries, String text) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).trim().equalsIgnoreCase(text.trim())) {
                return i;
            }
        }
        return -1;
    }
}
