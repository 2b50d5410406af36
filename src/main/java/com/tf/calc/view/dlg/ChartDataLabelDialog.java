package com.tf.calc.view.dlg;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.calc.view.chart.ui.dlg.ChartBaseDialog;
import com.tf.calc.view.chart.ui.dlg.ChartDataLabelPanel;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;
import com.tf.calc.view.chart.ui.dlg.ChartDialogOptions;

import java.awt.Frame;

/**
 * The class for data label dialog of chart. 
 */
public class ChartDataLabelDialog extends ChartBaseDialog {

	/**
	 * Instantiates a new chart data label dialog.
	 */
	public ChartDataLabelDialog(Frame parent, ChartModel model, ChartModel model2, ChartDialogOptions options) {
		super(parent, model, model2, options);
	}
	
	/**
	 * Creates the contents of the dialog.
	 */
	protected ChartDialogContent createContent() {
		// The label panel is built with true.
		return new ChartDataLabelPanel(getModel(), getSourceModel(), true); 
	}
	
	/* (non-Javadoc)
	 * @see com.tf.calc.view.chart.ui.dlg.ChartBaseDialog#initState()
	 */
	@Override
	public void initState() {
		super.initState();
		// The add button stays disabled, since onAdd does nothing here.
		addButton.setEnabled(false);
	}
	
	/**
	 * Returns the title of the dialog.
	 */
	public String getDialogTitle() {
		return ChartUIResourceManager.getString(6);
	}
	
	protected void onRefresh() {
		handler.refresh(0);
	}
	
	protected void onAdd() {
	}
	
	/**
	 * The panel's label state is switched before the handler is told, both with index 0.
	 */
	protected void onEnable() {
		((ChartDataLabelPanel) content).setLabelEnabled(true);
		handler.enable(0);
	}
	
	protected void onDisable() {
		((ChartDataLabelPanel) content).setLabelEnabled(false);
		handler.disable(0);
	}
}
