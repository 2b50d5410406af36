/*
 * Defines the chart dialog for editing a chart's source data. Its content is a SourceDataPanel
 * built from getModel() and getSourceModel(). The add, remove, clear and refresh actions each go
 * to the inherited handler with the same argument 2, so all four act on the same target.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.calc.view.chart.ui.dlg.ChartBaseDialog;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;
import com.tf.calc.view.chart.ui.dlg.ChartDialogOptions;
import com.tf.calc.view.chart.ui.dlg.SourceDataPanel;

import java.awt.Frame;

public class ChartSourceDlg extends ChartBaseDialog {

	public ChartSourceDlg(Frame frame, ChartModel chartModel, ChartModel clonedChartModel, ChartDialogOptions options) {
		super(frame, chartModel, clonedChartModel, options);
	}

	@Override
	protected ChartDialogContent createContent() {
		return new SourceDataPanel(getModel(), getSourceModel());
	}

	@Override
	protected void onAdd() {
		handler.add(2);
	}

	@Override
	protected void onRemove() {
		handler.remove(2);
	}

	@Override
	protected void onClear() {
		handler.clear(2);
	}
	@Override
	protected String getDialogTitle() {
		return ChartUIResourceManager.getString(8);
	}
	@Override
	protected void onRefresh() {
		handler.refresh(2);
	}
	
}
