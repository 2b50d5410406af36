package com.tf.calc.view.chart.ui.dlg;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.common.abs.AbstractPanel;

/**
 * The content of a chart dialog: controls over one part of a chart model, loaded from a layout.
 * The item operations and panel updates take the number of the part the dialog edits.
 */
public abstract class ChartDialogContent extends AbstractPanel {

    /**
     * Loads the panel's layout with the chart strings.
     * @param uiPath the layout's resource path
     */
    protected void loadLayout(String uiPath) {
        loadLayout(uiPath, ChartUIResourceManager.BUNDLE, getClass().getClassLoader());
    }

    /**
     * Adds an item; a panel without items ignores it.
     * @param part the part the dialog edits
     */
    public void addItem(int part) {
    }

    /**
     * Edits the selected item; a panel without items ignores it.
     * @param part the part the dialog edits
     */
    public void editItem(int part) {
    }

    /**
     * Deletes the selected item; a panel without items ignores it.
     * @param part the part the dialog edits
     */
    public void deleteItem(int part) {
    }

    /**
     * Shows the model's state again.
     * @param part the part the dialog edits
     */
    public abstract void updatePanel(int part);

    /**
     * Writes the controls into the model, or tells the user what is wrong.
     * @return false when the controls hold a mistake and the dialog stays open
     */
    public abstract boolean apply();

    /**
     * Shows a model's series in a list, keeping the selection where it can.
     * @param list  the list
     * @param model the model
     */
    protected void showSeries(JList<String> list, ChartModel model) {
        int selected = list.getSelectedIndex();
        DefaultListModel<String> items = new DefaultListModel<>();
        for (ChartModel.Series s : model.getSeries()) {
            items.addElement(s.isEnabled() ? s.getName() : s.getName() + " " + getString("IDS_CHART_SERIES_OFF"));
        }
        list.setModel(items);
        list.setSelectedIndex(Math.min(Math.max(selected, 0), items.size() - 1));
    }

    /** @return the index of the selected series, or -1 */
    public int getSelectedIndex() {
        return -1;
    }
}
