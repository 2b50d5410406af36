package com.tf.calc.view.chart.ui.dlg;

import javax.swing.JCheckBox;

import com.tf.calc.view.chart.ChartModel;

/**
 * The data-label content: whether the chart's points show their values.
 */
public class ChartDataLabelPanel extends ChartDialogContent {
    private final ChartModel model;
    private final JCheckBox showLabels;

    /**
     * @param model    the edited model
     * @param source   the copy of its state at opening
     * @param editable true when the user may tick the box himself
     */
    public ChartDataLabelPanel(ChartModel model, ChartModel source, boolean editable) {
        this.model = model;
        loadLayout("com/tf/calc/view/chart/ui/resources/ChartDataLabelPanel.ui");
        showLabels = (JCheckBox) getControl("IDC_CHART_SHOW_LABELS");
        showLabels.setEnabled(editable);
    }

    /** @param enabled true when the box shows the labels on */
    public void setLabelEnabled(boolean enabled) {
        showLabels.setSelected(enabled);
    }

    @Override
    public void updatePanel(int part) {
        showLabels.setSelected(model.isDataLabels());
    }

    @Override
    public boolean apply() {
        model.setDataLabels(showLabels.isSelected());
        return true;
    }
}
