package com.tf.calc.view.chart.ui.dlg;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import com.tf.calc.view.chart.ui.ChartUIResourceManager;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The base of the chart dialogs: a layout whose content area holds the content from
 * {@link #createContent()}. Control lookups reach into the content, and OK writes it into the chart.
 */
public abstract class ChartContentDialog extends BaseDialog {
    /** The content of the dialog. */
    protected ChartDialogContent content;

    /** @param owner the window of the chart */
    protected ChartContentDialog(ParentFrame owner) {
        super(owner, true);
    }

    /**
     * Loads the dialog's layout with the chart strings, titles the dialog and puts its content in.
     * @param layout the layout's resource path
     */
    protected void loadContent(String layout) {
        loadLayout(layout, ChartUIResourceManager.BUNDLE, getClass().getClassLoader());
        setTitle(getDialogTitle());
        content = createContent();
        ((JPanel) getControl("IDC_CHART_CONTENT")).setLayout(new BorderLayout());
        ((JPanel) getControl("IDC_CHART_CONTENT")).add(content);
    }

    /**
     * @param id a control's id in the dialog's layout or in its content's
     * @return the control, or null
     */
    @Override
    public Component getControl(String id) {
        Component c = super.getControl(id);
        return c != null || content == null ? c : content.getControl(id);
    }

    /** @return the content of the dialog, made once by {@link #loadContent(String)} */
    protected abstract ChartDialogContent createContent();

    /** @return the title of the dialog */
    protected abstract String getDialogTitle();

    /** Writes the content into the chart and closes, unless the content holds a mistake. */
    @Override
    protected void onOk() {
        if (content.apply()) {
            super.onOk();
        }
    }
}
