/*
 * Checks the pivot engine and the PivotTable wizard against the Sales data in Sheet1. The
 * controller tests build an empty pivot with pivot(), set the layout through PivotController and
 * read the cells it writes on the destination sheet. The wizard tests drive PivotTableWizardDialog
 * through CalcTestSupport and check the pivot made, its source range, the sheet count and the
 * messages shown for refused input. The external-data tests write a temporary CSV and pass it
 * through the import location dialog before the wizard runs.
 */
package com.tf.calc.view.dlg;

import static com.tf.calc.CalcTestSupport.rows;
import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheSource;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.doc.CellData;

/**
 * The pivot engine: a layout set through the controller, written into the sheet, and Data ▸ Refresh Data.
 */
public class PivotTableTest {
    /**
     * A header plus six records; by region, Sales sums to East 10+5+1=16, North 7 and West
     * 20+3=23, with a grand total of 46.
     */
    private static final String[][] DATA = {{"Region", "Product", "Sales"}, {"East", "A", "10"}, {"West", "B", "20"},
        {"East", "B", "5"}, {"North", "A", "7"}, {"West", "A", "3"}, {"East", "A", "1"}};

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /**
     * Writes DATA into the active sheet, rows 0–6 and columns 0–2 (A1:C7), and returns that sheet.
     */
    private static CalcSheet fill(CalcSheetView view) throws Exception {
        CalcSheet sheet = view.getActiveSheet();
        CalcTestSupport.onEdt(() -> {
            for (int r = 0; r < DATA.length; r++) {
                for (int c = 0; c < DATA[r].length; c++) {
                    sheet.setCellInput(r, c, DATA[r][c]);
                }
            }
            return null;
        });
        return sheet;
    }

    /** Makes an empty pivot of Sheet1!A1:C7 at Sheet2!A3 and gives its controller. */
    private static PivotController pivot(CalcSheetView view) throws Exception {
        CalcSheet source = fill(view);
        return CalcTestSupport.onEdt(() -> {
            CalcSheet dest = view.getBook().getSheet(1);
            // The source covers rows 0–6 and columns 0–2, the header and all records; the pivot
            // starts at row 2, column 0 of the book's second sheet.
            PivotFieldContainer p = new PivotFieldContainer(new PivotCache(new PivotCacheSource(source,
                    new CellData(0, 0, 6, 2))), new CellData(2, 0), dest, PivotTableOptions.createDefault());
            dest.getPivotTables().add(p);
            return new PivotController(p);
        });
    }

    @Test
    public void regionRowsSumOfSalesThenRefresh() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        PivotController ctl = pivot(view);
        CalcSheet dest = ctl.getFieldContainer().getSheet();
        CalcTestSupport.onEdt(() -> {
            // Field indexes follow the source columns (0 is Region, 2 is Sales), and -1 is the
            // position passed for these first fields.
            ctl.addField(0, PivotFieldContainer.ROW, -1);
            ctl.addField(2, PivotFieldContainer.DATA, -1);
            return null;
        });
        assertEquals("Sum of Sales|/Region|Total/East|16/North|7/West|23/Grand Total|46", rows(dest, 2, 7, 2));

        CalcTestSupport.onEdt(() -> {
            // C3, West's B sale, goes from 20 to 30, so after the refresh West is 33 and the grand
            // total is 56; selecting B5 on the pivot's sheet first puts the active cell inside the
            // pivot for the refresh command.
            view.getActiveSheet().setCellInput(2, 2, "30");
            view.getBookView().setActiveSheet(1);
            dest.getSelection().select(4, 1);
            return null;
        });
        CalcTestSupport.run(CalcActions.PIVOT_REFRESH);
        // An empty task on the event thread returns only after the work queued by the refresh has
        // run.
        CalcTestSupport.onEdt(() -> null);
        assertEquals("West|33", rows(dest, 6, 6, 2));
        assertEquals("Grand Total|56", rows(dest, 7, 7, 2));
    }

    @Test
    public void nestedRowsGiveSubtotalsAndTwoDataFieldsGoAcross() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        PivotController ctl = pivot(view);
        CalcSheet dest = ctl.getFieldContainer().getSheet();
        CalcTestSupport.onEdt(() -> {
            // Product is added first and Region is then added at position 0, so Region becomes the
            // outer row field; East's A sums to 10+1=11 and its B to 5.
            ctl.addField(1, PivotFieldContainer.ROW, -1);
            ctl.addField(0, PivotFieldContainer.ROW, 0);
            ctl.addField(2, PivotFieldContainer.DATA, -1);
            return null;
        });
        assertEquals("Region|Product|Total/East|A|11/|B|5/East Total||16/North|A|7/North Total||7/West|A|3/|B|20"
                + "/West Total||23/Grand Total||46", rows(dest, 3, 12, 3));

        CalcTestSupport.onEdt(() -> {
            // Product leaves the rows, then goes across and also into values, where it is counted.
            ctl.removeField(1);
            ctl.addField(1, PivotFieldContainer.COLUMN, -1);
            ctl.addField(1, PivotFieldContainer.DATA, -1);
            return null;
        });
        // Product across, then Sum of Sales and Count of Product side by side under each product
        assertEquals("|Product|Values||||/|A||B||Total Sum of Sales|Total Count of Product/Region|Sum of Sales"
                + "|Count of Product|Sum of Sales|Count of Product||/East|11|2|5|1|16|3", rows(dest, 2, 5, 7));
        // Over all regions, A sums to 10+7+3+1=21 in 4 records and B to 20+5=25 in 2.
        assertEquals("Grand Total|21|4|25|2|46|6", rows(dest, 8, 8, 7));

        CalcTestSupport.onEdt(() -> {
            // Value field 0 is Sum of Sales, so only Count of Product is left, and Region moves to
            // the page area, which shows "Region|(All)" in A3.
            ctl.removeValueField(0);
            ctl.addField(0, PivotFieldContainer.PAGE, -1);
            return null;
        });
        // The 4 under product A is the number of A records across all regions.
        assertEquals("Region|(All)/|/Count of Product|Product/|A/Total|4", rows(dest, 2, 6, 2));
    }

    /** Opens the wizard on a new sheet with an external text file of three lines chosen, up to its location dialog. */
    private static ImportDataLocationDialog externalTextSource() throws Exception {
        // The file holds a header and two records in two columns, and it is deleted when the JVM
        // exits.
        java.io.File f = java.io.File.createTempFile("pivot", ".csv");
        f.deleteOnExit();
        java.nio.file.Files.write(f.toPath(), "Region,Sales\nEast,10\nWest,20\n".getBytes("UTF-8"));
        PivotTableWizardDialog w = wizard();
        CalcTestSupport.onEdt(() -> {
            ((javax.swing.AbstractButton) w.getControl("IDC_PIVOT_USE_EXTERNAL_DATA_SOURCE")).setSelected(true);
            PivotTableWizardDialog.getNewSheetRadio(w).setSelected(true);
            return null;
        });
        CalcTestSupport.press(w, "IDC_PIVOT_CHOOSE_CONNECTION_BUTTON");
        TextImportTest.choose(f);
        return CalcTestSupport.find(ImportDataLocationDialog.class);
    }

    /** Runs Data ▸ PivotTable… and gives the wizard it opens. */
    private static PivotTableWizardDialog wizard() throws Exception {
        CalcTestSupport.run(CalcActions.PIVOT_TABLE);
        return CalcTestSupport.find(PivotTableWizardDialog.class);
    }

    private static void type(com.tf.cvcalc.view.CVTextButton field, String text) throws Exception {
        // Sets the text of a reference button on the event thread.
        CalcTestSupport.onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    @Test
    public void wizardMakesAPivotOnANewSheetAndRefusesBadSourcesAndOverlaps() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        fill(view);
        CalcTestSupport.onEdt(() -> {
            // B2 lies inside the filled block A1:C7, which the wizard proposes as its source; the
            // name SalesData covers the smaller range A1:C5.
            view.getActiveSheet().getSelection().select(1, 1);
            view.getBook().getNameTable().defineName("SalesData", "Sheet1!$A$1:$C$5".getBytes("UTF-8"), 0, (short) 0, true);
            return null;
        });
        PivotTableWizardDialog w = wizard();
        assertEquals("Sheet1!$A$1:$C$7", PivotTableWizardDialog.getSourceRangeButton(w).getText());
        assertEquals(true, PivotTableWizardDialog.getNewSheetRadio(w).isSelected());
        CalcTestSupport.onEdt(() -> {
            // Choosing an existing sheet puts focus in the location field. After switching back to
            // a new sheet, dragging A2:C7 on the grid fills the source, and the location stays
            // empty.
            PivotTableWizardDialog.getExistingSheetRadio(w).setSelected(true);
            return null;
        });
        ReferencePickingTest.waitForFocus(PivotTableWizardDialog.getLocationButton(w).getTextField());
        CalcTestSupport.onEdt(() -> {
            PivotTableWizardDialog.getNewSheetRadio(w).setSelected(true);
            return null;
        });
        NamesTest.drag(view, 1, 0, 6, 2);
        // Three empty tasks let the events from the drag run before the buttons are read.
        for (int i = 0; i < 3; i++) {
            CalcTestSupport.onEdt(() -> null);
        }
        assertEquals("=Sheet1!$A$2:$C$7", PivotTableWizardDialog.getSourceRangeButton(w).getText());
        assertEquals("", PivotTableWizardDialog.getLocationButton(w).getText());
        // with the location focused, the source's button makes the source pick, not the location
        CalcTestSupport.onEdt(() -> {
            PivotTableWizardDialog.getExistingSheetRadio(w).setSelected(true);
            return null;
        });
        ReferencePickingTest.waitForFocus(PivotTableWizardDialog.getLocationButton(w).getTextField());
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) PivotTableWizardDialog.getSourceRangeButton(w).getComponent(1)).doClick();
            return null;
        });
        NamesTest.drag(view, 2, 0, 6, 2);
        InputButtonDialog bar = CalcTestSupport.find(InputButtonDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) bar.getTextButton().getComponent(1)).doClick();
            PivotTableWizardDialog.getNewSheetRadio(w).setSelected(true);
            return null;
        });
        assertEquals("", PivotTableWizardDialog.getLocationButton(w).getText());
        // With the source set to the name, OK makes a fourth sheet whose pivot takes its range
        // from SalesData, rows 0–4 and columns 0–2, and leaves the active cell in row 2.
        type(PivotTableWizardDialog.getSourceRangeButton(w), "=SalesData");
        CalcTestSupport.press(w, "IDC_OK");
        CalcSheet made = view.getActiveSheet();
        assertEquals(4, view.getBook().getSheetCount());
        assertEquals(1, made.getPivotTables().getAll().size());
        assertEquals(new CellData(0, 0, 4, 2), made.getPivotTables().getAll().get(0).getCache().getSource().getRange());
        assertEquals(2, made.getSelection().getActiveRow());

        PivotTableWizardDialog bad = wizard();
        // A one-row source has no data rows, so it is refused with a message.
        type(PivotTableWizardDialog.getSourceRangeButton(bad), "Sheet1!A1:C1");
        CalcTestSupport.press(bad, "IDC_OK");
        assertEquals("The data source must have at least two rows: the field names and one row of data.",
                CalcTestSupport.closeMessage());
        CalcTestSupport.onEdt(() -> {
            PivotTableWizardDialog.getExistingSheetRadio(bad).setSelected(true);
            return null;
        });
        type(PivotTableWizardDialog.getSourceRangeButton(bad), "Sheet1!$A$1:$C$7");
        // A second pivot at A1 of the made sheet would overlap the first, so it is refused and the
        // sheet keeps one pivot.
        type(PivotTableWizardDialog.getLocationButton(bad), "=" + made.getSheetName() + "!$A$1");
        CalcTestSupport.press(bad, "IDC_OK");
        assertEquals("A PivotTable report cannot overlap another PivotTable report.", CalcTestSupport.closeMessage());
        assertEquals(1, made.getPivotTables().getAll().size());

        CalcTestSupport.onEdt(() -> {
            // A single undo takes back the wizard's OK, removing both the pivot and the sheet it
            // added.
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        assertEquals(0, made.getPivotTables().getAll().size());
        assertEquals(3, view.getBook().getSheetCount());
    }

    @Test
    public void wizardImportsAnExternalTextFileAndPivotsIt() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        ImportDataLocationDialog d = externalTextSource();
        CalcTestSupport.onEdt(() -> {
            // The import goes to a new sheet and the wizard puts the pivot on another new sheet,
            // so the book ends with five sheets, and the imported rows land on its second sheet.
            ImportDataLocationDialog.getNewSheetRadio(d).setSelected(true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.press(CalcTestSupport.find(PivotTableWizardDialog.class), "IDC_OK");
        assertEquals(5, view.getBook().getSheetCount());
        assertEquals("Region|Sales/East|10/West|20", rows(view.getBook().getSheet(1), 0, 2, 2));
        PivotFieldContainer p = view.getActiveSheet().getPivotTables().getAll().get(0);
        // The field names come from the imported header row.
        assertEquals("Region", p.getField(0).getName());
        assertEquals("Sales", p.getField(1).getName());
    }

    @Test
    public void wizardAsksAboutATextFileThatDoesNotFitAndPivotsThePartThatFits() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        ImportDataLocationDialog d = externalTextSource();
        // the sheet's last column: Sales falls off the sheet
        type(ImportDataLocationDialog.getLocationButton(d), "=Sheet1!$IV$1");
        // The fit question appears after the wizard's OK; answering No imports only the part that
        // fits.
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.press(CalcTestSupport.find(PivotTableWizardDialog.class), "IDC_OK");
        assertEquals("The data does not fit on the sheet. Stop the import?\nChoose No to import the part that fits.",
                CalcTestSupport.answerMessage(javax.swing.JOptionPane.NO_OPTION));
        CalcTestSupport.onEdt(() -> null);
        CalcSheet sheet1 = view.getBook().getSheet(0);
        // Only column index 255 (IV) is left on the sheet, so Region and its two values land in
        // IV1:IV3, and the pivot's source is rows 0–2 of that single column, with Region as field
        // 0.
        assertEquals("Region,East,West", CalcTestSupport.column(sheet1, 255, 0, 2));
        PivotFieldContainer p = view.getActiveSheet().getPivotTables().getAll().get(0);
        assertEquals(new CellData(0, 255, 2, 255), p.getCache().getSource().getRange());
        assertEquals("Region", p.getField(0).getName());
    }
}
