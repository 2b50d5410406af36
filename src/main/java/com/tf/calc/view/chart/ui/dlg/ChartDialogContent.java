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
    /** The layout's list of the series, or null in a panel without one. */
    protected JList<String> seriesList;

    /**
     * Loads the panel's layout with the chart strings, and finds its series list.
     * @param uiPath the layout's resource path
     */
    @SuppressWarnings("unchecked")
    protected void loadLayout(String uiPath) {
        loadLayout(uiPath, ChartUIResourceManager.BUNDLE, getClass().getClassLoader());
        seriesList = (JList<String>) getControl("IDC_CHART_SERIES_LIST");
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
     * Shows a model's series in the series list, keeping the selection where it can.
     * @param model the model
     */
    protected void showSeries(ChartModel model) {
        int selected = seriesList.getSelectedIndex();
        DefaultListModel<String> items = new DefaultListModel<>();
        for (ChartModel.Series s : model.getSeries()) {
            items.addElement(s.isEnabled() ? s.getName() : s.getName() + " " + getString("IDS_CHART_SERIES_OFF"));
        }
        seriesList.setModel(items);
        seriesList.setSelectedIndex(Math.min(Math.max(selected, 0), items.size() - 1));
    }

    /** @return the index of the selected series, or -1 */
    public int getSelectedIndex() {
        return seriesList == null ? -1 : seriesList.getSelectedIndex();
    }
}
