/*
 * A chart dialog whose content is a ChartSeriesPanel. The panel is built from the inherited chart
 * model and view, with this dialog as its owner, and the window title is ChartUIResourceManager
 * title 1.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.calc.view.chart.ui.dlg.AbstractChartDialog;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;

public class ChartDataDialog extends AbstractChartDialog
{
    public ChartDataDialog(ChartModel model)
    {
        super(model);
    }

    @Override
    protected ChartDialogContent createContent()
    {
        return new ChartSeriesPanel(getChartModel(), getChartView(), this);
    }

    @Override
    protected String getDialogTitle()
    {
        return ChartUIResourceManager.getTitle(1);
    }
}
