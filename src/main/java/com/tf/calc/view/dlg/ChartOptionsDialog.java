package com.tf.calc.view.dlg;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.calc.view.chart.ui.dlg.ChartBaseDialog;
import com.tf.calc.view.chart.ui.dlg.ChartDialogContent;
import com.tf.calc.view.chart.ui.dlg.ChartDialogOptions;

import java.awt.Frame;

/**
 * A dialog which shows the ChartOptionsDialogContent.
 *
 */
public class ChartOptionsDialog extends ChartBaseDialog {
    public ChartOptionsDialog(Frame frame, ChartModel currentChartModel, ChartModel originChartModel, ChartDialogOptions options) {
        super(frame, currentChartModel, originChartModel, options);
    }
    
    /** @return a ChartDialogContent */
    protected ChartDialogContent createContent() {
        // Content gets both the edited model and the original one.
        return new ChartOptionsDialogContent(getModel(), getSourceModel());
    }
    
    /** Adds listener to the JComponent which belongs to this dialog */
    public void initState() {
        super.initState();

        //Disables the apply button and sets the default button.
        applyButton.setEnabled(false);
        getRootPane().setDefaultButton(okButton);
    }
    
    /**
     * Every item operation and panel update passes the same argument 3 to content; keep them in
     * step.
     */
    protected void onAdd() { content.addItem(3); }
    protected void onEditItem() { content.editItem(3); }
    protected void onRemove() { content.deleteItem(3); }
    protected String getDialogTitle() { return ChartUIResourceManager.getString(9); }
    
    protected void onRefresh() {
        content.updatePanel(3);
    }
}
