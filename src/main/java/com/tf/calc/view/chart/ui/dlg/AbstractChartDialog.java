package com.tf.calc.view.chart.ui.dlg;

import javax.swing.JButton;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ChartView;
import com.tf.cvcalc.view.FrameManager;

/**
 * The base of the chart dialogs opened on a chart alone: the content from {@link #createContent()}
 * over OK and Cancel, on the active window. OK writes the content into the chart; Cancel gives the
 * chart back its state at opening.
 */
public abstract class AbstractChartDialog extends ChartContentDialog {
    private static final String LAYOUT = "com/tf/calc/view/chart/ui/resources/ChartDlg.ui";

    private final ChartModel chartModel;
    private final ChartModel sourceModel;

    /** @param chartModel the chart the dialog edits */
    public AbstractChartDialog(ChartModel chartModel) {
        super(FrameManager.getActiveFrame());
        this.chartModel = chartModel;
        this.sourceModel = chartModel.copy();
        loadContent(LAYOUT);
        content.updatePanel(-1);
        okButton = (JButton) getControl("IDC_OK");
        cancelButton = (JButton) getControl("IDC_CANCEL");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
    }

    /** Gives the chart back its state at opening and closes. */
    @Override
    protected void onCancel() {
        chartModel.copyFrom(sourceModel);
        super.onCancel();
    }

    /** @return the chart the dialog edits */
    public ChartModel getChartModel() {
        return chartModel;
    }

    /** @return the view that draws the chart */
    public ChartView getChartView() {
        return chartModel.getView();
    }
}
