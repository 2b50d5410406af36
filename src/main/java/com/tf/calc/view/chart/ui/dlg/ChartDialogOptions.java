package com.tf.calc.view.chart.ui.dlg;

/**
 * The options a chart dialog is opened with; the chart menu opens each dialog with the defaults.
 */
public class ChartDialogOptions {
}
