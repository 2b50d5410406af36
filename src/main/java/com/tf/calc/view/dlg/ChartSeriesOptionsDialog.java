package com.tf.calc.view.dlg;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.calc.view.chart.ui.dlg.ChartBaseDialog;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;
import com.tf.calc.view.chart.ui.dlg.ChartDialogOptions;

import java.awt.Frame;

/**
 * The class for series option dialog of chart. 
 */
public class ChartSeriesOptionsDialog extends ChartBaseDialog {

	/**
	 * Instantiates a new chart series options dialog.
	 */
	public ChartSeriesOptionsDialog(Frame parent, ChartModel model, ChartModel model2, ChartDialogOptions options) {
		super(parent, model, model2, options);
	}
	
	/**
	 * Creates the contents of the dialog.
	 */
	protected ChartDialogContent createContent() {
		// The series panel gets this dialog as its third argument.
		return new ChartSeriesPanel(getModel(), getSourceModel(), this);
	}
	
	protected void onAdd() {
		// Add, enable and refresh address the handler with index 1.
		handler.add(1);
	}
	
	protected void onEnable() {
		handler.enable(1);
	}
	
	protected void onDisable() {
		handler.disable(1);
	}
	
	/**
	 * Returns the title of the dialog.
	 */
	protected String getDialogTitle() {
		return ChartUIResourceManager.getString(7);
	}
	
	protected void onRefresh() {
		handler.refresh(1);
	}
}
