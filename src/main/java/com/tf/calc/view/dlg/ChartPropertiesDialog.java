/*
 * Supplies AbstractChartDialog with a ChartPropertiesPanel as its content and a title taken from
 * the chart UI resources.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.calc.view.chart.ui.dlg.AbstractChartDialog;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;

/**
 * The dialog to set the chart properties.
 * 
 */
public class ChartPropertiesDialog extends AbstractChartDialog {

    public ChartPropertiesDialog(ChartModel chartModel) {
        super(chartModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ChartDialogContent createContent() {
        // The panel is built from the chart model and the chart view held by the base class.
        return new ChartPropertiesPanel(getChartModel(), getChartView());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDialogTitle() {
        // The title text is looked up by numeric key in ChartUIResourceManager.
        return ChartUIResourceManager.getString(3);
    }
}
