package com.tf.calc.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.Timer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.manager.AutoSaveTask;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Saves a backup of a window's book every few minutes: a workbook file written with POI's HSSF
 * writer into the default file folder ({@link CalcPreferences#getDefaultFilePath()}).
 */
public class AutoSaveController {
    private static int windows;
    private final CalcBookView bookView;
    private final int number = ++windows;
    private AutoSaveTask task;
    private Timer timer;

    /**
     * Starts saving at once when auto-save is on.
     * @param bookView the view whose book is saved
     */
    public AutoSaveController(CalcBookView bookView) {
        this.bookView = bookView;
        if (CalcPreferences.isAutoSaveActive()) {
            setTask(new AutoSaveTask(this, CalcPreferences.getAutoSaveInterval()));
            start();
        }
    }

    /** @param task the task run on each tick, with its interval */
    public void setTask(AutoSaveTask task) {
        this.task = task;
    }

    /** Starts, or restarts, the timer with the task's interval. */
    public void start() {
        stop();
        timer = new Timer(task.getInterval() * 60000, task);
        timer.start();
    }

    /** Stops the timer. */
    public void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /** @return the backup file of the book, named after the book and numbered after the window */
    public File getBackupFile() {
        String path = bookView.getProperties().getProperty("String Path");
        String name = path == null ? bookView.getSheetView().getTitle() : new File(path).getName().replaceFirst("\\.[^.]*$", "");
        return new File(CalcPreferences.getDefaultFilePath(), name + "-" + number + "~autosave.xls");
    }

    /** Writes the backup: each sheet's values, and formulas where HSSF can write them. */
    public void save() {
        if (!bookView.isDisplayable()) {
            stop();
            return;
        }
        CalcDocument book = bookView.getDocument();
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(getBackupFile())) {
            for (int s = 0; s < book.getSheetCount(); s++) {
                CalcSheet sheet = book.getSheet(s);
                Sheet target = wb.createSheet(sheet.getSheetName());
                for (Map.Entry<Long, Cell> e : sheet.getCells().entrySet()) {
                    Row row = target.getRow(CalcSheet.rowOf(e.getKey()));
                    if (row == null) {
                        row = target.createRow(CalcSheet.rowOf(e.getKey()));
                    }
                    write(row.createCell(CalcSheet.columnOf(e.getKey())), e.getValue());
                }
            }
            wb.write(out);
        } catch (IOException | RuntimeException e) {
            DebugLogger.error(DebugCategory.CALC, "Auto-save failed", e);
        }
    }

    private static void write(org.apache.poi.ss.usermodel.Cell target, Cell cell) {
        Object v = cell.getValue();
        if (cell.isFormula()) {
            try {
                target.setCellFormula(cell.getFormula());
            } catch (RuntimeException e) {
                // a formula HSSF cannot write: its value is kept
            }
        }
        if (v instanceof Double) {
            target.setCellValue((Double) v);
        } else if (v instanceof Boolean) {
            target.setCellValue((Boolean) v);
        } else if (v != null) {
            target.setCellValue(CalcSheet.formatValue(v));
        }
    }
}
