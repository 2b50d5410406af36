package com.tf.calc.view.dlg;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ChartView;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.formula.FormulaException;

/**
 * The series content of the Data and Series Options dialogs: the series list, and the name and
 * values range of the selected series. What is typed goes into the series when another one is
 * selected or the dialog applies; a values range that is not a reference is refused.
 */
public class ChartSeriesPanel extends ChartDialogContent {
    private final ChartModel model;
    private final JTextField name;
    private final JTextField values;
    private int shown = -1;
    private boolean loading;

    /**
     * The Data dialog's form.
     * @param model  the chart
     * @param view   the view that draws it
     * @param dialog the dialog
     */
    public ChartSeriesPanel(ChartModel model, ChartView view, ChartDataDialog dialog) {
        this(model);
    }

    /**
     * The Series Options dialog's form.
     * @param model  the edited model
     * @param source the copy of its state at opening
     * @param dialog the dialog
     */
    public ChartSeriesPanel(ChartModel model, ChartModel source, ChartSeriesOptionsDialog dialog) {
        this(model);
    }

    private ChartSeriesPanel(ChartModel model) {
        this.model = model;
        loadLayout("com/tf/calc/view/chart/ui/resources/ChartSeriesPanel.ui");
        name = (JTextField) getControl("IDC_CHART_SERIES_NAME");
        values = (JTextField) getControl("IDC_CHART_SERIES_VALUES");
        values.setColumns(20);
        seriesList.addListSelectionListener(e -> {
            if (!loading && !e.getValueIsAdjusting()) {
                keepTyped();
                showSelected();
            }
        });
    }

    /** Puts the typed name and values into the series shown. */
    private void keepTyped() {
        if (shown >= 0 && shown < model.getSeries().size()) {
            ChartModel.Series s = model.getSeries().get(shown);
            s.setName(name.getText());
            s.setValues(values.getText().trim());
        }
    }

    private void showSelected() {
        shown = seriesList.getSelectedIndex();
        ChartModel.Series s = shown >= 0 ? model.getSeries().get(shown) : null;
        name.setText(s == null ? "" : s.getName());
        values.setText(s == null ? "" : s.getValues());
    }

    @Override
    public void updatePanel(int part) {
        loading = true;
        showSeries(model);
        loading = false;
        showSelected();
    }

    @Override
    public boolean apply() {
        keepTyped();
        for (int i = 0; i < model.getSeries().size(); i++) {
            try {
                model.getValues(model.getSeries().get(i));
            } catch (FormulaException e) {
                seriesList.setSelectedIndex(i);
                MessageUtil.showMessage("ID_MSG_CHART_BAD_RANGE", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        model.fireChanged();
        updatePanel(-1);
        return true;
    }
}
