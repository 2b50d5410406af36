package com.tf.calc.view.action;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Opens the templates of a template archive: binary spreadsheet templates (.xlt) read with Apache
 * POI's HSSF reader, their cell values and formulas put into a workbook.
 */
public final class TemplateOpener {
    /** Set before a launch to open the next template as a new untitled workbook. */
    public static boolean openAsTemplate;

    private TemplateOpener() {
    }

    /**
     * @param archivePath the template archive
     * @param entryName   a template's name in the list, without ".xlt"
     * @return the template's location, a URL of the archive entry
     */
    public static String getTemplateLocation(String archivePath, String entryName) {
        return "jar:" + new File(archivePath).toURI() + "!/" + entryName + ".xlt";
    }

    /**
     * Reads a template into a window's book, replacing its sheets, and shows its first sheet.
     * Opened as a template, the book stays untitled; otherwise its path is the template's location.
     * @param view     the window
     * @param location the template's location
     * @throws UncheckedIOException when the template cannot be read
     */
    public static void openTemplate(CalcSheetView view, String location) {
        CalcDocument book = view.getBook();
        try (InputStream in = new URL(location).openStream(); HSSFWorkbook wb = new HSSFWorkbook(in)) {
            while (book.getSheetCount() > wb.getNumberOfSheets()) {
                book.removeSheet(book.getSheetCount() - 1);
            }
            for (int i = 0; i < wb.getNumberOfSheets(); i++) {
                Sheet source = wb.getSheetAt(i);
                CalcSheet sheet = i < book.getSheetCount() ? book.getSheet(i) : book.insertSheet(i);
                sheet.copyFrom(new CalcSheet(book, source.getSheetName()));
                sheet.setSheetName(source.getSheetName());
                for (Row row : source) {
                    for (Cell cell : row) {
                        String text = cellText(cell);
                        if (text != null) {
                            sheet.setCellInput(cell.getRowIndex(), cell.getColumnIndex(), text);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!openAsTemplate) {
            view.getBookView().getProperties().setProperty("String Path", location);
        }
        openAsTemplate = false;
        view.getBookView().setActiveSheet(0);
    }

    /** @return what a user would type for the cell, or null for a blank or error cell */
    private static String cellText(Cell cell) {
        switch (cell.getCellType()) {
            case NUMERIC: return CalcSheet.formatValue(cell.getNumericCellValue());
            case STRING: return cell.getStringCellValue();
            case BOOLEAN: return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
            case FORMULA: return "=" + cell.getCellFormula();
            default: return null;
        }
    }
}
