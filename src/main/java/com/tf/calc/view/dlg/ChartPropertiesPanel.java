/*
 * Shows a chart's title in a text field and writes the field back into the model on apply, which
 * always succeeds.
 */
package com.tf.calc.view.dlg;

import javax.swing.JTextField;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ChartView;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;

/**
 * The chart-properties content: the chart's title.
 */
public class ChartPropertiesPanel extends ChartDialogContent {
    private final ChartModel model;
    private final JTextField title;

    /**
     * @param model the chart
     * @param view  the view that draws it
     */
    public ChartPropertiesPanel(ChartModel model, ChartView view) {
        this.model = model;
        loadLayout("com/tf/calc/view/chart/ui/resources/ChartPropertiesPanel.ui");
        title = (JTextField) getControl("IDC_CHART_TITLE");
        title.setColumns(20);
    }

    @Override
    public void updatePanel(int part) {
        // A null title shows as an empty field.
        title.setText(model.getTitle() == null ? "" : model.getTitle());
    }

    @Override
    public boolean apply() {
        // The text is stored as typed, so an emptied field gives an empty title rather than null.
        model.setTitle(title.getText());
        return true;
    }
}
