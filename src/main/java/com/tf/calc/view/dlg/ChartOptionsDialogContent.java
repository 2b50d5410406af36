/*
 * Edits a chart model's gap width and series list inside a chart dialog. The item actions change
 * the model's series and then redraw the list. updatePanel loads the model into the controls, and
 * apply checks the gap width before writing it back.
 */
package com.tf.calc.view.dlg;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;
import com.tf.calc.view.util.MessageUtil;

/**
 * The chart-options content: the gap width between the column groups (0 to 500 percent), and the
 * series, which are added, renamed and deleted as items.
 */
public class ChartOptionsDialogContent extends ChartDialogContent {
    private final ChartModel model;
    private final JTextField gapWidth;

    /**
     * @param current the edited model
     * @param origin  the copy of its state at opening
     */
    public ChartOptionsDialogContent(ChartModel current, ChartModel origin) {
        this.model = current;
        loadLayout("com/tf/calc/view/chart/ui/resources/ChartOptionsPanel.ui");
        gapWidth = (JTextField) getControl("IDC_CHART_GAP_WIDTH");
        gapWidth.setColumns(6);
    }

    @Override
    public void addItem(int part) {
        model.addSeries();
        showSeries(model);
    }

    @Override
    public void editItem(int part) {
        int i = getSelectedIndex();
        // With no series selected, nothing is renamed.
        if (i < 0) {
            return;
        }
        ChartModel.Series s = model.getSeries().get(i);
        // The input dialog returns null on Cancel, so Cancel or an empty name leaves the series as
        // it was.
        String name = JOptionPane.showInputDialog(this, getString("IDS_CHART_SERIES_NAME"), s.getName());
        if (name != null && !name.isEmpty()) {
            s.setName(name);
            model.fireChanged();
            showSeries(model);
        }
    }

    @Override
    public void deleteItem(int part) {
        int i = getSelectedIndex();
        // With no series selected, nothing is deleted; otherwise the series is removed, the
        // model's change is fired and the list is shown again.
        if (i >= 0) {
            model.getSeries().remove(i);
            model.fireChanged();
            showSeries(model);
        }
    }

    @Override
    public void updatePanel(int part) {
        gapWidth.setText(String.valueOf(model.getGapWidth()));
        showSeries(model);
    }

    @Override
    public boolean apply() {
        int gap;
        try {
            gap = Integer.parseInt(gapWidth.getText().trim());
        } catch (NumberFormatException e) {
            // Unparsable text becomes -1, so it takes the same refusal as an out-of-range number:
            // "abc" and "501" are both refused, while "0" and "500" are accepted.
            gap = -1;
        }
        if (gap < 0 || gap > 500) {
            MessageUtil.showMessage("ID_MSG_CHART_GAP_WIDTH", JOptionPane.WARNING_MESSAGE);
            gapWidth.requestFocusInWindow();
            return false;
        }
        model.setGapWidth(gap);
        return true;
    }
}
