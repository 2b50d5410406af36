package com.tf.calc.view.chart.ui.dlg;

import com.tf.calc.view.chart.ChartModel;

/**
 * Carries out a chart dialog's buttons on the edited model, by part: 0 the data labels, 1 the
 * series options, 2 the source series. The chart redraws at once and the dialog's content shows
 * the result; Cancel restores the copy taken at opening.
 */
public class ChartModelHandler {
    /** The part of the data labels. */
    static final int DATA_LABELS = 0;

    private final ChartModel model;
    private final ChartDialogContent content;

    /**
     * @param model   the edited model
     * @param content the dialog's content
     */
    public ChartModelHandler(ChartModel model, ChartDialogContent content) {
        this.model = model;
        this.content = content;
    }

    /**
     * Adds the series of the next sheet column.
     * @param part the part
     */
    public void add(int part) {
        model.addSeries();
        content.updatePanel(part);
    }

    /**
     * Removes the selected series.
     * @param part the part
     */
    public void remove(int part) {
        int i = content.getSelectedIndex();
        if (i >= 0) {
            model.getSeries().remove(i);
            model.fireChanged();
            content.updatePanel(part);
        }
    }

    /**
     * Removes every series.
     * @param part the part
     */
    public void clear(int part) {
        model.getSeries().clear();
        model.fireChanged();
        content.updatePanel(part);
    }

    /**
     * Turns the data labels, or the selected series, on.
     * @param part the part
     */
    public void enable(int part) {
        setEnabled(part, true);
    }

    /**
     * Turns the data labels, or the selected series, off.
     * @param part the part
     */
    public void disable(int part) {
        setEnabled(part, false);
    }

    private void setEnabled(int part, boolean on) {
        int i = content.getSelectedIndex();
        if (part == DATA_LABELS) {
            model.setDataLabels(on);
        } else if (i >= 0) {
            model.getSeries().get(i).setEnabled(on);
            model.fireChanged();
        }
        content.updatePanel(part);
    }

    /**
     * Shows the part again as the model holds it, dropping what was typed.
     * @param part the part
     */
    public void refresh(int part) {
        content.updatePanel(part);
    }
}
