/*
 * Drives the pivot table dialogs against one small pivot. open enters the data on the first sheet,
 * builds a pivot from A1:C5 at Sheet2!A3 with Region on the chosen axis and Sales as its data
 * field, and selects a cell of it, filling the view, dest and pivot fields the tests share. Each
 * test then runs a menu action, finds its dialog, sets controls on the event thread, presses a
 * button and reads cells of the pivot sheet through text. With Region on rows, the pivot shows
 * East at A5, North at A6, West at A7 and Grand Total at A8. Some tests also change the pivot
 * directly through PivotController before opening a dialog.
 */
package com.tf.calc.view.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotCache;
import com.tf.calc.doc.pivot.PivotCacheSource;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotTableOptions;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.view.format.dlg.TabPageFormat;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.CVTextButton;

/**
 * The pivot dialogs, run from their menu items on a pivot of Region and Sum of Sales at Sheet2!A3.
 */
public class PivotDialogsTest {
    /**
     * A header and four records; Sales per Region are East 15 (10 + 5), West 20 and North 7, and
     * East's two records average 7.5.
     */
    private static final String[][] DATA = {{"Region", "Product", "Sales"}, {"East", "A", "10"}, {"West", "B", "20"},
        {"East", "B", "5"}, {"North", "A", "7"}};

    /**
     * Set by open on the event thread and read by every test afterwards.
     */
    private CalcSheetView view;
    private CalcSheet dest;
    private PivotFieldContainer pivot;

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Makes the pivot with a field on an axis and Sales summed, and selects Sheet2!A5, its first row label. */
    private void open(byte axis) throws Exception {
        view = CalcTestSupport.start();
        CalcTestSupport.onEdt(() -> {
            // The source is the first sheet, the one active when the view starts.
            CalcSheet source = view.getActiveSheet();
            for (int r = 0; r < DATA.length; r++) {
                for (int c = 0; c < 3; c++) {
                    source.setCellInput(r, c, DATA[r][c]);
                }
            }
            dest = view.getBook().getSheet(1);
            // The cache reads A1:C5 (rows 0 to 4, columns 0 to 2), and the pivot starts at row 2,
            // column 0 of the second sheet, which is Sheet2!A3.
            pivot = new PivotFieldContainer(new PivotCache(new PivotCacheSource(source, new CellData(0, 0, 4, 2))),
                    new CellData(2, 0), dest, PivotTableOptions.createDefault());
            dest.getPivotTables().add(pivot);
            PivotController c = new PivotController(pivot);
            // After the fourth call the pivot holds Region on the given axis and Sales as its data
            // field.
            c.addField(0, axis, -1);
            c.addField(1, PivotFieldContainer.ROW, -1);
            c.addField(2, PivotFieldContainer.DATA, -1);
            c.removeField(1);
            view.getBookView().setActiveSheet(1);
            // Row 4 is A5, the first row label when Region is on rows; for any other axis row 6 is
            // selected.
            dest.getSelection().select(axis == PivotFieldContainer.ROW ? 4 : 6, 0);
            view.getBookView().updateView();
            return null;
        });
    }

    /**
     * Reads the shown text of a pivot sheet cell on the event thread.
     */
    private String text(int row, int col) throws Exception {
        return CalcTestSupport.onEdt(() -> dest.getCellText(row, col));
    }

    @Test
    public void optionsRenameAndGrandTotals() throws Exception {
        open(PivotFieldContainer.ROW);
        CalcTestSupport.onEdt(() -> {
            CalcSheet other = view.getBook().getSheet(2);
            // A second pivot on the third sheet shares the cache, so its name is taken and
            // renaming to PivotTable2 is refused as already existing.
            other.getPivotTables().add(new PivotFieldContainer(pivot.getCache(), new CellData(0, 0), other,
                    PivotTableOptions.createDefault()));
            return null;
        });
        // Row 7 (A8) holds the grand total row before the options change.
        assertEquals("Grand Total", text(7, 0));
        CalcTestSupport.run(CalcActions.PIVOT_OPTIONS);
        PivotTableOptionsDialog d = CalcTestSupport.find(PivotTableOptionsDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_PIVOT_TABLE_OPTIONS_NAME")).setText("PivotTable2");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        assertTrue(CalcTestSupport.closeMessage().contains("already exists"));
        CalcTestSupport.onEdt(() -> {
            ((JTextField) d.getControl("IDC_PIVOT_TABLE_OPTIONS_NAME")).setText("Sales");
            ((AbstractButton) d.getControl("IDC_PIVOT_TABLE_OPTIONS_TOTALS_AND_FILTERS_SHOW_GRAND_ROW")).setSelected(false);
            return null;
        });
        // With the grand row turned off, West stays at row 6 and row 7 is empty.
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Sales", pivot.getName());
        assertEquals("West", text(6, 0));
        assertEquals("", text(7, 0));
    }

    /** Waits for the number format dialog and types a format code into it. */
    private static FormatStringDialog typeFormat(String code) throws Exception {
        FormatStringDialog format = CalcTestSupport.find(FormatStringDialog.class);
        CalcTestSupport.onEdt(() -> {
            TabPageFormat page = (TabPageFormat) format.getControl("IDC_FORMATDLG_FORMATTAB");
            ((JTextField) page.getControl("IDC_FORMAT_TYPE")).setText(code);
            return null;
        });
        return format;
    }

    @Test
    public void valueFieldAverage() throws Exception {
        open(PivotFieldContainer.ROW);
        CalcTestSupport.run(CalcActions.PIVOT_VALUE_FIELD);
        PivotValueFieldDialog d = CalcTestSupport.find(PivotValueFieldDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((JList<?>) d.getControl("IDC_PIVOT_VALUE_FIELD_SETTINGS_SUMMARIZE_BY_LIST")).setSelectedIndex(2);
            return null;
        });
        CalcTestSupport.press(d, "IDC_PIVOT_NUMBER_FORMAT");
        FormatStringDialog format = typeFormat("0.00");
        CalcTestSupport.press(format, "IDC_OK");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("7.50", text(4, 1));
        assertEquals(2, pivot.getDataFields().get(0).getFunction());
    }

    @Test
    public void numberFormatRejectedThenCancelledKeepsTheFormat() throws Exception {
        open(PivotFieldContainer.ROW);
        int before = CalcTestSupport.onEdt(() -> pivot.getDataFields().get(0).getNumberFormatId());
        CalcTestSupport.run(CalcActions.PIVOT_VALUE_FIELD);
        PivotValueFieldDialog d = CalcTestSupport.find(PivotValueFieldDialog.class);
        CalcTestSupport.press(d, "IDC_PIVOT_NUMBER_FORMAT");
        // The unmatched quote makes OK show a message mentioning the format; Cancel then leaves
        // the data field's format id as it was.
        FormatStringDialog format = typeFormat("0.00\"");
        CalcTestSupport.press(format, "IDC_OK");
        assertTrue(CalcTestSupport.closeMessage().contains("format"));
        CalcTestSupport.press(format, "IDC_CANCEL");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(before, (int) CalcTestSupport.onEdt(() -> pivot.getDataFields().get(0).getNumberFormatId()));
        // East still shows its plain sum of 15.
        assertEquals("15", text(4, 1));
    }

    @Test
    public void sortDescending() throws Exception {
        open(PivotFieldContainer.ROW);
        CalcTestSupport.run(CalcActions.PIVOT_SORT);
        PivotDataSortDialog d = CalcTestSupport.find(PivotDataSortDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) d.getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_DESCENDING")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // Descending by Region puts West, North, East in rows 4 to 6.
        assertEquals("West|North|East", text(4, 0) + "|" + text(5, 0) + "|" + text(6, 0));
    }

    @Test
    public void sortLeftToRightOnAColumnSubtotalIsRefused() throws Exception {
        open(PivotFieldContainer.ROW);
        CalcTestSupport.onEdt(() -> {
            PivotController c = new PivotController(pivot);
            // Product and then Sales go to columns, making column D hold A Total; cell D6 (row 5,
            // column 3) is East's A total of 10.
            c.addField(1, PivotFieldContainer.COLUMN, -1);
            c.addField(2, PivotFieldContainer.COLUMN, -1);
            dest.getSelection().select(5, 3);
            view.getBookView().updateView();
            return null;
        });
        assertEquals("East|A Total|10", text(5, 0) + "|" + text(3, 3) + "|" + text(5, 3));
        CalcTestSupport.run(CalcActions.PIVOT_SORT);
        PivotDataSortDialog d = CalcTestSupport.find(PivotDataSortDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((AbstractButton) d.getControl("IDC_PIVOT_DATA_SORT_DIRECTION_LEFT_TO_RIGHT")).setSelected(true);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // A left-to-right sort on that cell is refused with the cannot-sort message, and the sort
        // dialog has closed.
        assertEquals(CalcStrings.getString("ID_MSG_PIVOT_CANNOT_SORT"), CalcTestSupport.closeMessage());
        assertFalse(CalcTestSupport.onEdt(d::isShowing));
    }

    @Test
    public void sortSummaryKeepsALongNameWhole() throws Exception {
        open(PivotFieldContainer.ROW);
        String name = "RegionalSalesOfEveryProductInEveryQuarterOfTheYearTwoThousand";
        CalcTestSupport.onEdt(() -> {
            pivot.setName(name);
            return null;
        });
        CalcTestSupport.run(CalcActions.PIVOT_SORT);
        PivotDataSortDialog d = CalcTestSupport.find(PivotDataSortDialog.class);
        String summary = CalcTestSupport.onEdt(
                () -> ((JTextArea) d.getControl("IDC_PIVOT_DATA_SORT_SUMMARY_DESC")).getText());
        // The summary text wraps over more than one line, and the whole name is still there once
        // the line breaks are taken out.
        assertTrue(summary, summary.contains("\n") && summary.replace("\n", "").contains(name));
    }

    @Test
    public void showDetailByAnotherField() throws Exception {
        open(PivotFieldContainer.ROW);
        CalcTestSupport.run(CalcActions.PIVOT_SHOW_DETAIL);
        PivotShowDetailDialog d = CalcTestSupport.find(PivotShowDetailDialog.class);
        CalcTestSupport.onEdt(() -> {
            JList<?> list = PivotShowDetailDialog.getFieldList(d);
            // Product, the only field not in the pivot, is first in the list of detail fields.
            assertEquals("Product", list.getModel().getElementAt(0));
            list.setSelectedIndex(0);
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // Lets events queued by the OK press run on the event thread before the cells are read.
        CalcTestSupport.onEdt(() -> null);
        // East's first detail row now shows Product A and 10 in row 4, and the grand total row
        // reads 15.
        assertEquals("East|A|10", text(4, 0) + "|" + text(4, 1) + "|" + text(4, 2));
        assertEquals("Grand Total|15", text(7, 0) + "|" + text(7, 2));
    }

    @Test
    public void showPagesMakesOneSheetPerRegion() throws Exception {
        open(PivotFieldContainer.PAGE);
        CalcTestSupport.onEdt(() -> {
            // Region sits on the page axis sorted descending, with Product on rows, before the
            // Show Pages dialog opens.
            pivot.getField(0).setAutoSort(true);
            pivot.getField(0).setSortAscending(false);
            new PivotController(pivot).addField(1, PivotFieldContainer.ROW, -1);
            return null;
        });
        CalcTestSupport.run(CalcActions.PIVOT_SHOW_PAGES);
        PivotShowPagesDialog d = CalcTestSupport.find(PivotShowPagesDialog.class);
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.onEdt(() -> null);
        // One sheet per Region is added, each found by its name; on East's sheet, cell B3 names
        // the page item and row 8 holds the grand total of 15.
        CalcSheet east = view.getBook().getSheet(view.getBook().getSheetIndex("East"));
        assertTrue(view.getBook().getSheetIndex("West") > 0 && view.getBook().getSheetIndex("North") > 0);
        assertEquals("East", east.getCellText(2, 1));
        assertEquals("Grand Total|15", east.getCellText(8, 0) + "|" + east.getCellText(8, 1));
        assertEquals("West", view.getBook().getSheet(view.getBook().getSheetIndex("West")).getCellText(2, 1));
    }

    @Test
    public void moveAndUndo() throws Exception {
        open(PivotFieldContainer.ROW);
        CalcTestSupport.run(CalcActions.PIVOT_MOVE);
        PivotMoveDialog d = CalcTestSupport.find(PivotMoveDialog.class);
        CVTextButton location = (CVTextButton) d.getControl("IDC_PIVOT_LOCATION_BUTTON");
        // The location field starts with the pivot's top-left cell as an absolute reference.
        assertEquals("Sheet2!$A$3", CalcTestSupport.onEdt(location::getText));
        CalcTestSupport.onEdt(() -> {
            location.setText("Sheet1!$ZZZ");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        // A reference that is not valid is refused with a message and the dialog stays open for
        // another try.
        assertTrue(CalcTestSupport.closeMessage().contains("not valid"));
        CalcTestSupport.onEdt(() -> {
            location.setText("Sheet1!$H$1");
            return null;
        });
        CalcTestSupport.press(d, "IDC_OK");
        CalcSheet sheet1 = view.getBook().getSheet(0);
        // Moved to Sheet1!H1, the first row label lands in H3 (row 2, column 7) and A5 of Sheet2
        // is empty.
        assertEquals("East", CalcTestSupport.onEdt(() -> sheet1.getCellText(2, 7)));
        assertEquals("", text(4, 0));
        CalcTestSupport.onEdt(() -> {
            CalcActions.UNDO.actionPerformed(null);
            return null;
        });
        // Undo puts the pivot back at Sheet2!A3 and clears H3 on Sheet1.
        assertEquals("East", text(4, 0));
        assertEquals("", CalcTestSupport.onEdt(() -> sheet1.getCellText(2, 7)));
        CalcTestSupport.run(CalcActions.PIVOT_MOVE);
        PivotMoveDialog again = CalcTestSupport.find(PivotMoveDialog.class);
        CalcTestSupport.onEdt(() -> {
            ((CVTextButton) again.getControl("IDC_PIVOT_LOCATION_BUTTON")).setText("Sheet1!$A$1");
            return null;
        });
        CalcTestSupport.press(again, "IDC_OK");
        // A1 of Sheet1 would overlap the source data there, so a message asks before replacing
        // those destination cells.
        assertTrue(CalcTestSupport.closeMessage().endsWith("destination cells in Sheet1?"));
        CalcTestSupport.run(CalcActions.PIVOT_MOVE);
        PivotMoveDialog toNew = CalcTestSupport.find(PivotMoveDialog.class);
        CalcTestSupport.onEdt(() -> {
            // Choosing the new-sheet radio adds a fourth sheet; undo through the action removes it
            // and brings the pivot back to A5.
            PivotMoveDialog.getNewSheetRadio(toNew).doClick();
            return null;
        });
        CalcTestSupport.press(toNew, "IDC_OK");
        assertEquals(4, view.getBook().getSheetCount());
        CalcTestSupport.run(CalcActions.UNDO);
        assertEquals("East", text(4, 0));
        assertEquals(3, view.getBook().getSheetCount());
    }

    @Test
    public void toolbarButtonsAndContextMenu() throws Exception {
        open(PivotFieldContainer.ROW);
        PivotTableToolbar bar = CalcTestSupport.onEdt(
                () -> (PivotTableToolbar) view.getRootPane().getClientProperty(PivotTableToolbar.class));
        int buttons = 0;
        for (Component c : bar.getComponents()) {
            buttons += c instanceof AbstractButton ? 1 : 0;
        }
        // Eleven of its components are buttons, and the last component is shown selected.
        assertEquals(11, buttons);
        assertTrue(((AbstractButton) bar.getComponent(bar.getComponentCount() - 1)).isSelected());
        String items = CalcTestSupport.onEdt(() -> {
            // The context menu's items are read as text, with + after a selected item, and the
            // menu is hidden again.
            com.tf.calc.view.action.PivotCommands.showContextMenu(view, view.getBookView(), 0, 0);
            javax.swing.JPopupMenu menu = (javax.swing.JPopupMenu) find(view.getLayeredPane());
            StringBuilder b = new StringBuilder();
            for (Component c : menu.getComponents()) {
                javax.swing.JMenuItem item = (javax.swing.JMenuItem) c;
                b.append(item.getText()).append(item.isSelected() ? "+" : "").append(';');
            }
            menu.setVisible(false);
            return b.toString();
        });
        assertEquals("Refresh Data;Show Detail+;Group;Table Options...;", items);

        // a group of the one item East ungroups as any other
        CalcTestSupport.run(com.tf.calc.view.action.GroupItemsAction.INSTANCE);
        // Grouping the selected East item renames it Group1 in column 0, rows 4 to 6; ungrouping
        // brings back East, North, West.
        assertEquals("Group1,North,West", CalcTestSupport.onEdt(() -> CalcTestSupport.column(dest, 0, 4, 6)));
        CalcTestSupport.run(com.tf.calc.view.action.UngroupItemsAction.INSTANCE);
        assertEquals("East,North,West", CalcTestSupport.onEdt(() -> CalcTestSupport.column(dest, 0, 4, 6)));
    }

    /**
     * Depth-first search of the layered pane for the first JPopupMenu that is showing; returns
     * null if none is found.
     */
    private static Component find(java.awt.Container c) {
        for (Component k : c.getComponents()) {
            Component f = k instanceof javax.swing.JPopupMenu && k.isShowing() ? k
                    : k instanceof java.awt.Container ? find((java.awt.Container) k) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
