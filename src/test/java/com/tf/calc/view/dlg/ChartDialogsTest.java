/*
 * Checks chart insertion and the dialogs of the chart menu against the chart's model. Each test
 * calls chart to start the program, fill A1:C5 and insert a chart of A1:B5, then opens a dialog
 * through its menu action, sets or clicks its controls and reads the model back. Actions go
 * through run, later on the event thread, so a modal dialog can open while the test thread goes
 * on. find, press and closeMessage then wait for the window, the click or the message that
 * follows.
 */
package com.tf.calc.view.dlg;

import static com.tf.calc.CalcTestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

import com.tf.calc.CalcTestSupport;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ChartView;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Insert ▸ Chart and the six chart dialogs of the chart menu.
 */
public class ChartDialogsTest {
    /**
     * Set by chart so that the tests and the code they run on the event thread can reach the book
     * view of the program just started.
     */
    private CalcBookView bookView;

    @After
    public void tearDown() throws Exception {
        CalcTestSupport.close();
    }

    /** Starts the program with months in A, Sales in B and Costs in C, and charts A1:B5. */
    private ChartModel chart() throws Exception {
        CalcSheetView view = CalcTestSupport.start();
        bookView = view.getBookView();
        String[][] cells = {{"Month", "Sales", "Costs"}, {"Jan", "10", "5"}, {"Feb", "20", "6"}, {"Mar", "30", "7"},
            {"Apr", "40", "8"}};
        CalcTestSupport.onEdt(() -> {
            for (int r = 0; r < cells.length; r++) {
                for (int c = 0; c < 3; c++) {
                    bookView.commitInput(r, c, cells[r][c]);
                }
            }
            // Selects A1:B5, the months with their Sales, so that Costs in column C stays out of
            // the first chart and is left for the tests that add a series.
            bookView.getActiveSheet().getSelection().setRange(new CellData(0, 0, 4, 1), 0, 0);
            return null;
        });
        CalcTestSupport.run(CalcActions.INSERT_CHART);
        // invokeAndWait queues this call after the INSERT_CHART action that run queued with
        // invokeLater, so the chart exists and is selected by the time its model is read.
        return CalcTestSupport.onEdt(() -> ChartView.getSelected(bookView).getModel());
    }

    private static void select(BaseDialog d, int index) throws Exception {
        CalcTestSupport.onEdt(() -> {
            ((JList<?>) d.getControl("IDC_CHART_SERIES_LIST")).setSelectedIndex(index);
            return null;
        });
    }

    @Test
    public void insertChartMakesColumnsOfTheSelection() throws Exception {
        ChartModel m = chart();
        List<ChartModel.Series> series = m.getSeries();
        // The header row gives the single series the name Sales, column A gives the category
        // names, and B2:B5 gives the values.
        assertEquals(1, series.size());
        assertEquals("Sales", series.get(0).getName());
        assertArrayEquals(new double[] {10, 20, 30, 40}, m.getValues(series.get(0)), 0);
        assertArrayEquals(new String[] {"Jan", "Feb", "Mar", "Apr"}, m.getCategoryNames(4));
        CalcTestSupport.onEdt(() -> {
            // K11 is empty, so the second insert has no numbers to chart and is expected to show a
            // message instead.
            bookView.getActiveSheet().getSelection().select(10, 10);
            return null;
        });
        CalcTestSupport.run(CalcActions.INSERT_CHART);
        assertTrue(CalcTestSupport.closeMessage().contains("numbers"));
    }

    @Test
    public void dataDialogTakesTheNewValuesRange() throws Exception {
        ChartModel m = chart();
        // addSeries adds a second series, and its values reference is kept so that the cancelled
        // edit can be compared with it.
        CalcTestSupport.onEdt(() -> m.addSeries());
        String added = m.getSeries().get(1).getValues();
        CalcTestSupport.run(CalcActions.CHART_DATA);
        ChartDataDialog d = CalcTestSupport.find(ChartDataDialog.class);
        select(d, 1);
        // xyz is not a range, so OK shows a message and the dialog stays open, which is why Cancel
        // can still be pressed afterwards.
        type(d, "IDC_CHART_SERIES_VALUES", "xyz");
        CalcTestSupport.press(d, "IDC_OK");
        CalcTestSupport.closeMessage();
        CalcTestSupport.press(d, "IDC_CANCEL");
        assertEquals("Cancel leaves the chart as it was", added, m.getSeries().get(1).getValues());
        CalcTestSupport.run(CalcActions.CHART_DATA);
        d = CalcTestSupport.find(ChartDataDialog.class);
        select(d, 1);
        // B2:B3 holds 10 and 20, the values expected for the second series after OK.
        type(d, "IDC_CHART_SERIES_VALUES", "B2:B3");
        CalcTestSupport.press(d, "IDC_OK");
        assertArrayEquals(new double[] {10, 20}, m.getValues(m.getSeries().get(1)), 0);
    }

    @Test
    public void dataLabelsOnAndCancelRestores() throws Exception {
        ChartModel m = chart();
        CalcTestSupport.run(CalcActions.CHART_DATA_LABELS);
        ChartDataLabelDialog d = CalcTestSupport.find(ChartDataLabelDialog.class);
        // Add is expected disabled when the dialog opens. The first Enable press turns labels on
        // in the model before OK, and Cancel must turn them off again.
        assertFalse(d.getControl("IDC_CHART_ADD").isEnabled());
        CalcTestSupport.press(d, "IDC_CHART_ENABLE");
        assertTrue("the chart shows the labels at once", m.isDataLabels());
        CalcTestSupport.press(d, "IDC_CANCEL");
        assertFalse(m.isDataLabels());
        CalcTestSupport.run(CalcActions.CHART_DATA_LABELS);
        d = CalcTestSupport.find(ChartDataLabelDialog.class);
        CalcTestSupport.press(d, "IDC_CHART_ENABLE");
        CalcTestSupport.press(d, "IDC_OK");
        assertTrue(m.isDataLabels());
    }

    @Test
    public void optionsSetTheGapWidthAndRefuseAWrongOne() throws Exception {
        ChartModel m = chart();
        CalcTestSupport.run(CalcActions.CHART_OPTIONS);
        ChartOptionsDialog d = CalcTestSupport.find(ChartOptionsDialog.class);
        // Apply is expected disabled when the dialog opens. The value wide is refused with a
        // message naming the gap width, and the dialog stays open for a second try with 50.
        assertFalse(d.getControl("IDC_CHART_APPLY").isEnabled());
        type(d, "IDC_CHART_GAP_WIDTH", "wide");
        CalcTestSupport.press(d, "IDC_OK");
        assertTrue(CalcTestSupport.closeMessage().contains("gap width"));
        assertTrue(d.isShowing());
        type(d, "IDC_CHART_GAP_WIDTH", "50");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(50, m.getGapWidth());
    }

    @Test
    public void propertiesSetTheTitle() throws Exception {
        ChartModel m = chart();
        // The new chart has no title until this dialog sets one.
        assertNull(m.getTitle());
        CalcTestSupport.run(CalcActions.CHART_PROPERTIES);
        ChartPropertiesDialog d = CalcTestSupport.find(ChartPropertiesDialog.class);
        type(d, "IDC_CHART_TITLE", "Sales");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Sales", m.getTitle());
    }

    @Test
    public void seriesOptionsAddAndDisableASeriesNotTheLabels() throws Exception {
        ChartModel m = chart();
        CalcTestSupport.onEdt(() -> {
            // Labels are turned on first, to check that adding and disabling a series in this
            // dialog leaves them on.
            m.setDataLabels(true);
            return null;
        });
        CalcTestSupport.run(CalcActions.CHART_SERIES_OPTIONS);
        ChartSeriesOptionsDialog d = CalcTestSupport.find(ChartSeriesOptionsDialog.class);
        // The added second series is expected to be Costs with 5 to 8 from column C. Sales is then
        // disabled rather than removed, so both series remain.
        CalcTestSupport.press(d, "IDC_CHART_ADD");
        select(d, 0);
        CalcTestSupport.press(d, "IDC_CHART_DISABLE");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(2, m.getSeries().size());
        assertEquals("Costs", m.getSeries().get(1).getName());
        assertArrayEquals(new double[] {5, 6, 7, 8}, m.getValues(m.getSeries().get(1)), 0);
        assertFalse(m.getSeries().get(0).isEnabled());
        assertTrue(m.isDataLabels());
    }

    @Test
    public void sourceDataReadsTheRangeAndRefusesABadOne() throws Exception {
        ChartModel m = chart();
        CalcTestSupport.run(CalcActions.CHART_SOURCE_DATA);
        ChartSourceDlg d = CalcTestSupport.find(ChartSourceDlg.class);
        // A1: lacks its end cell and is refused with a message. The sheet-qualified absolute A1:C5
        // then gives Sales and Costs as two series.
        type(d, "IDC_CHART_DATA_RANGE", "A1:");
        CalcTestSupport.press(d, "IDC_OK");
        assertTrue(CalcTestSupport.closeMessage().contains("not valid"));
        type(d, "IDC_CHART_DATA_RANGE", "Sheet1!$A$1:$C$5");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals(2, m.getSeries().size());
        assertEquals("Costs", m.getSeries().get(1).getName());
        CalcTestSupport.run(CalcActions.CHART_SOURCE_DATA);
        d = CalcTestSupport.find(ChartSourceDlg.class);
        // Removing series 0, Sales, leaves Costs as the only series.
        select(d, 0);
        CalcTestSupport.press(d, "IDC_CHART_REMOVE");
        CalcTestSupport.press(d, "IDC_OK");
        assertEquals("Costs", m.getSeries().get(0).getName());
        assertEquals(1, m.getSeries().size());
    }
}
