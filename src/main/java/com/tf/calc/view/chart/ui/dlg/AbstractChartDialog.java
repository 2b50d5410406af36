package com.tf.calc.view.chart.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ChartView;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The base of the chart dialogs opened on a chart alone: the content from {@link #createContent()}
 * over OK and Cancel, on the active window. OK writes the content into the chart.
 */
public abstract class AbstractChartDialog extends BaseDialog {
    private static final String LAYOUT = "com/tf/calc/view/chart/ui/resources/ChartDlg.ui";

    private final ChartModel chartModel;
    private final ChartDialogContent content;

    /** @param chartModel the chart the dialog edits */
    public AbstractChartDialog(ChartModel chartModel) {
        super(FrameManager.getActiveFrame(), true);
        this.chartModel = chartModel;
        loadLayout(LAYOUT, ChartUIResourceManager.BUNDLE, getClass().getClassLoader());
        setTitle(getDialogTitle());
        content = createContent();
        ((JPanel) getControl("IDC_CHART_CONTENT")).setLayout(new BorderLayout());
        ((JPanel) getControl("IDC_CHART_CONTENT")).add(content);
        content.updatePanel(-1);
        okButton = (JButton) getControl("IDC_OK");
        cancelButton = (JButton) getControl("IDC_CANCEL");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * @param id a control's id in the dialog's layout or in its content's
     * @return the control, or null
     */
    @Override
    public Component getControl(String id) {
        Component c = super.getControl(id);
        return c != null || content == null ? c : content.getControl(id);
    }

    /** @return the content of the dialog, made once by the constructor */
    protected abstract ChartDialogContent createContent();

    /** @return the title of the dialog */
    protected abstract String getDialogTitle();

    /** @return the chart the dialog edits */
    public ChartModel getChartModel() {
        return chartModel;
    }

    /** @return the view that draws the chart */
    public ChartView getChartView() {
        return chartModel.getView();
    }

    /** Writes the content into the chart and closes, unless the content holds a mistake. */
    @Override
    protected void onOk() {
        if (content.apply()) {
            super.onOk();
        }
    }
}
