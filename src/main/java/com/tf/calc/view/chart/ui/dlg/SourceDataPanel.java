package com.tf.calc.view.chart.ui.dlg;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.formula.FormulaException;

/**
 * The source-data content: the data range of the chart and its series. A new range makes the
 * series anew from its columns.
 */
public class SourceDataPanel extends ChartDialogContent {
    private final ChartModel model;
    private final JTextField range;

    /**
     * @param model  the edited model
     * @param source the copy of its state at opening
     */
    public SourceDataPanel(ChartModel model, ChartModel source) {
        this.model = model;
        loadLayout("com/tf/calc/view/chart/ui/resources/SourceDataPanel.ui");
        range = (JTextField) getControl("IDC_CHART_DATA_RANGE");
        range.setColumns(20);
    }

    @Override
    public void updatePanel(int part) {
        range.setText(model.getSourceRange());
        showSeries(model);
    }

    @Override
    public boolean apply() {
        if (!range.getText().trim().equals(model.getSourceRange())) {
            try {
                model.setSourceRange(range.getText().trim());
            } catch (FormulaException e) {
                MessageUtil.showMessage("ID_MSG_CHART_BAD_RANGE", JOptionPane.WARNING_MESSAGE);
                range.requestFocusInWindow();
                return false;
            }
            updatePanel(-1);
        }
        return true;
    }
}
